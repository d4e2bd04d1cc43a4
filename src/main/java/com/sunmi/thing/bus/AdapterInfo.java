/*
 * Plain public-field record describing an adapter: service and device identity, support type,
 * shadow data and report flags. The five constructors each fill a longer run of the same fields in
 * the same order. Any field a constructor does not take keeps its Java default, so supportShadow
 * stays false and shadowVersion and exposed stay 0 unless assigned directly.
 */
package com.sunmi.thing.bus;

public class AdapterInfo {

    public String serviceId;
    public String type;
    public String deviceId;
    public String deviceMode;
    public String deviceName;
    public String deviceType;
    public String supportType;
    /**
     * No constructor sets shadowVersion, so callers must assign it after construction.
     */
    public long shadowVersion;
    /**
     * No constructor sets exposed either; it stays 0 until written directly.
     */
    public int exposed;
    /**
     * The explicit false equals the default; only the nine-argument constructor or a direct
     * assignment makes it true.
     */
    public boolean supportShadow = false;
    public boolean needReport;

    public AdapterInfo() {
    }

    /**
     * Leaves every device field null and needReport false, so this form suits entries with no
     * device attached.
     */
    public AdapterInfo(String serviceId, String type) {
        this.serviceId = serviceId;
        this.type = type;
    }

    public AdapterInfo(String serviceId, String type, String deviceId, boolean needReport) {
        this.serviceId = serviceId;
        this.type = type;
        this.deviceId = deviceId;
        this.needReport = needReport;
    }

    public AdapterInfo(String serviceId, String type, String deviceId, String deviceMode, String deviceName, String deviceType, boolean needReport) {
        this.serviceId = serviceId;
        this.type = type;
        this.deviceId = deviceId;
        this.deviceMode = deviceMode;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.needReport = needReport;
    }

    public AdapterInfo(String serviceId, String type, String deviceId, String deviceMode, String deviceName, String deviceType, boolean needReport, String supportType) {
        this.serviceId = serviceId;
        this.type = type;
        this.deviceId = deviceId;
        this.deviceMode = deviceMode;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.needReport = needReport;
        this.supportType = supportType;
    }

    public AdapterInfo(String serviceId,
    String type, String deviceId,
    String deviceMode, String deviceName,
    String deviceType, boolean needReport,
    String supportType, boolean supportShadow) {
        this.serviceId = serviceId;
        this.type = type;
        this.deviceId = deviceId;
        this.deviceMode = deviceMode;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.needReport = needReport;
        this.supportType = supportType;
        this.supportShadow = supportShadow;
    }

}
