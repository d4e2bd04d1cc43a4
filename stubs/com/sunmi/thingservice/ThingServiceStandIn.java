package com.sunmi.thingservice;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sunmi.thing.bus.ExtDeviceBean;
import com.sunmi.thing.bus.ThingConstants;
import com.sunmi.thingservice.bus.IThingServiceBus;
import com.sunmi.thingservice.bus.IThingServiceBusCallback;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the thing service, the program on the device that routes commands to adapters; it
 * is not rebuilt here. It keeps each registration with its callback and each message it receives,
 * in order, for a caller to read, and hands commands to the registered adapters. Under Robolectric
 * it is bound through plain forwarding binders, so that calls in both directions go through the
 * Proxy and Stub code with parcels, as between two processes.
 */
public class ThingServiceStandIn extends IThingServiceBus.Stub {

    public static class Registration {
        public final String adapterJson;
        public final ExtDeviceBean device;
        final IThingServiceBusCallback callback;

        Registration(String adapterJson, ExtDeviceBean device, IThingServiceBusCallback callback) {
            this.adapterJson = adapterJson;
            this.device = device;
            this.callback = callback;
        }
    }

    /** Keyed by serviceId, or by "deviceId/serviceId" when the registration names a device. */
    public final Map<String, Registration> registrations = new LinkedHashMap<>();
    public final List<String> sent = new ArrayList<>();
    public final List<String> events = new ArrayList<>();
    public final List<String> properties = new ArrayList<>();

    /** Makes Robolectric's bindService connect the intent that ThingBus.init sends to this service. */
    public void bind() {
        Intent intent = new Intent("com.sunmi.thingservice.softbus").setPackage("com.sunmi.thingservice");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName("com.sunmi.thingservice", getClass().getName()), forward(this));
    }

    /**
     * Hands a command to the adapter registered under the serviceId and deviceId that the json
     * names, as the service does. Returns false when no adapter is registered there.
     */
    public boolean command(String actionType, String action, String json) throws RemoteException {
        JsonObject message = JsonParser.parseString(json).getAsJsonObject();
        Registration registration = registrations.get(key(text(message, "deviceId"), text(message, "serviceId")));
        if (registration == null || registration.callback == null) {
            return false;
        }
        registration.callback.executeAdapter(actionType, action, json);
        return true;
    }

    @Override
    public void publish(String jsonAdapter, IThingServiceBusCallback callback) {
        register(text(JsonParser.parseString(jsonAdapter).getAsJsonObject(), "deviceId"), jsonAdapter, null, callback);
    }

    @Override
    public String publishExt(Bundle deviceBundle, String jsonAdapter, IThingServiceBusCallback callback) {
        deviceBundle.setClassLoader(ExtDeviceBean.class.getClassLoader());
        ExtDeviceBean device = deviceBundle.getParcelable(ThingConstants.BUNDLE_KEY_DEVICE, ExtDeviceBean.class);
        register(device.mac, jsonAdapter, device, callback);
        return device.mac;
    }

    @Override
    public void send(String jsonData) {
        sent.add(jsonData);
    }

    @Override
    public void eventReport(String jsonData) {
        events.add(jsonData);
    }

    @Override
    public void propertyReport(String jsonData) {
        properties.add(jsonData);
    }

    @Override
    public void unpublish(String adapterId) {
        registrations.remove(key(null, adapterId));
    }

    @Override
    public void unPublish(String deviceId, String adapterId) {
        registrations.remove(key(deviceId, adapterId));
    }

    private void register(String deviceId, String adapterJson, ExtDeviceBean device, IThingServiceBusCallback callback) {
        String serviceId = text(JsonParser.parseString(adapterJson).getAsJsonObject(), "serviceId");
        IThingServiceBusCallback remote = callback == null ? null : IThingServiceBusCallback.Stub.asInterface(forward(callback.asBinder()));
        registrations.put(key(deviceId, serviceId), new Registration(adapterJson, device, remote));
    }

    private static String key(String deviceId, String serviceId) {
        return deviceId == null || deviceId.isEmpty() ? serviceId : deviceId + "/" + serviceId;
    }

    private static String text(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    /** A plain binder with no local interface that hands each call on, as one from another process. */
    public static IBinder forward(IBinder target) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return target.transact(code, data, reply, flags);
            }
        };
    }
}
