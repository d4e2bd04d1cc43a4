/*
 * Describes an external device by six strings and carries it between processes as an Android
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * because a parcel stores no field names. CREATOR is what the platform calls to rebuild a bean.
 * equals and hashCode use all six fields, so beans with matching strings, nulls included, count as
 * equal keys in a hash map.
 */
package com.sunmi.thing.bus;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class ExtDeviceBean implements Parcelable {

    public String mediumType; // e.g: WIFI or USB

    public String brand;  // e.g: TP-LINK

    public String model;  // e.g: F7

    public String ip;   // e.g: 192.168.100.1

    public String port;    // e.g: 3511

    public String mac;   // e.g: 00:11:22:33:44:55


    @Override
    public String toString() {
        return "ExtDeviceBean{" +
                "mediumType='" + mediumType + '\'' +
                ", brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                ", ip='" + ip + '\'' +
                ", port='" + port + '\'' +
                ", mac='" + mac + '\'' +
                '}';
    }

    public ExtDeviceBean() {
    }


    /**
     * Reads in exactly the order writeToParcel writes, so a new field must go at the same position
     * in both methods.
     */
    protected ExtDeviceBean(Parcel in) {
        mediumType = in.readString();
        brand = in.readString();
        model = in.readString();
        ip = in.readString();
        port = in.readString();
        mac = in.readString();
    }

    public static final Creator<ExtDeviceBean> CREATOR = new Creator<ExtDeviceBean>() {
        @Override
        public ExtDeviceBean createFromParcel(Parcel in) {
            return new ExtDeviceBean(in);
        }

        @Override
        public ExtDeviceBean[] newArray(int size) {
            return new ExtDeviceBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mediumType);
        dest.writeString(brand);
        dest.writeString(model);
        dest.writeString(ip);
        dest.writeString(port);
        dest.writeString(mac);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also rejects null and accepts subclasses.
        if (!(o instanceof ExtDeviceBean)) return false;
        ExtDeviceBean that = (ExtDeviceBean) o;
        return Objects.equals(mediumType, that.mediumType) && Objects.equals(brand, that.brand) && Objects
                .equals(model, that.model) && Objects.equals(ip, that.ip) && Objects.equals(port, that.port)
                && Objects
                .equals(mac, that.mac);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mediumType, brand, model, ip, port, mac);
    }
}
