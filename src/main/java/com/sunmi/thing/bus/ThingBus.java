package com.sunmi.thing.bus;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.sunmi.thingservice.bus.IThingServiceBus;
import com.sunmi.thingservice.bus.IThingServiceBusCallback;

/**
 * bus manager
 * Binds to the thing service and forwards publish, send and report calls to it.
 */

public class ThingBus {

    /**
     * Holder idiom: the JVM creates the instance lazily and thread-safely on the first getInstance
     * call.
     */
    private static class ThingBusHolder {
        private static ThingBus mInstance = new ThingBus();
    }

    /**
     * Null until onServiceConnected runs and again after binderDied. Every forwarding method
     * checks it before calling.
     */
    private volatile IThingServiceBus thingServiceBus;
    private Context context;
    private StatusListener statusListener;

    /**
     * If the service is already bound, the new listener gets connect() at once, since it missed
     * onServiceConnected.
     */
    public void setStatusListener(StatusListener listener) {
        this.statusListener = listener;
        if (statusListener != null && thingServiceBus != null) {
            statusListener.connect();
        }
    }

    private ThingBus() {
    }

    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            // Ignores a death notice once the proxy has already been cleared.
            if (thingServiceBus == null) {
                return;
            }
            // Unlinks and clears the proxy before rebinding, so callers see "not bound" until the
            // new connection arrives.
            thingServiceBus.asBinder().unlinkToDeath(deathRecipient, 0);
            thingServiceBus = null;
            // rebind after the service process died
            init(context);
        }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The proxy is set before the listener is told, so connect() can already publish.
            thingServiceBus = IThingServiceBus.Stub.asInterface(iBinder);
            if (statusListener != null) {
                statusListener.connect();
            }
            try {
                // If the binder has already died, linkToDeath throws. The error is only printed
                // and the proxy stays set.
                iBinder.linkToDeath(deathRecipient, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only the listener is notified. thingServiceBus keeps its value until binderDied
            // clears it.
            if (statusListener != null) {
                statusListener.disconnect();
            }
        }
    };

    public static ThingBus getInstance() {
        return ThingBusHolder.mInstance;
    }

    /**
     *
     * @param application any context; its application context is kept
     * @return true if the service is bound or binding was started
     */
    public boolean init(Context application) {
        if (application != null) {
            // Keeps the application context so binderDied and the forwarding methods can rebind
            // without a caller context. If init was never called, context is null and later
            // init(context) calls return false.
            this.context = application.getApplicationContext();
            IThingServiceBus bus = thingServiceBus;
            if (bus != null) {
                // A live binder needs no rebinding. A dead one falls through to a fresh
                // bindService.
                if (bus.asBinder().isBinderAlive()) {
                    return true;
                }
            }

            Intent intent = new Intent();
            intent.setPackage("com.sunmi.thingservice");
            intent.setAction("com.sunmi.thingservice.softbus");
            // bindService is asynchronous. true only means binding started; the proxy arrives
            // later in onServiceConnected.
            boolean result = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            if (!result) {
                Log.e(ThingBus.class.getSimpleName(), "bind error,maybe not install，please check environment");
            }
            return result;
        }
        return false;
    }


    /**
     *
     * @param jsonData json string handed to the thing service
     * @param callback result callback
     * @return false if the service is not bound yet
     */
    public boolean publish(String jsonData, IThingServiceBusCallback callback) throws RemoteException {
        // When not bound, this starts binding and returns false without queuing the message. The
        // caller has to retry.
        IThingServiceBus bus = thingServiceBus;
        if (bus == null) {
            init(context);
            return false;
        }
        bus.publish(jsonData, callback);
        return true;
    }

    /**
     * @param bundle additional information of the external device, required
     * @param jsonData json string handed to the thing service
     * @param callback result callback
     * @return the service's reply, or null if bundle is null or the service is not bound yet
     */
    public String publish(Bundle bundle, String jsonData, IThingServiceBusCallback callback) throws RemoteException {
        // A null bundle returns before binding is attempted.
        if (bundle == null) {
            return null;
        }
        IThingServiceBus bus = thingServiceBus;
        if (bus == null) {
            init(context);
            return null;
        }
        return bus.publishExt(bundle, jsonData, callback);
    }

    /**
     * @param jsonData json string handed to the thing service
     * @return false if the service is not bound yet
     */
    public boolean send(String jsonData) throws RemoteException {
        IThingServiceBus bus = thingServiceBus;
        if (bus == null) {
            init(context);
            return false;
        }
        bus.send(jsonData);
        return true;
    }

    /**
     *
     * @param jsonData json string describing the reported event
     * @return false if the service is not bound yet
     */
    public boolean eventReport(String jsonData) throws RemoteException {
        IThingServiceBus bus = thingServiceBus;
        if (bus == null) {
            init(context);
            return false;
        }
        bus.eventReport(jsonData);
        return true;
    }

    /**
     *
     * @param jsonData json string describing the reported properties
     * @return false if the service is not bound yet
     */
    public boolean propertyReport(String jsonData) throws RemoteException {
        IThingServiceBus bus = thingServiceBus;
        if (bus == null) {
            init(context);
            return false;
        }
        bus.propertyReport(jsonData);
        return true;
    }

    /**
     *
     * @param deviceId device ID
     * @param serviceId adapterId
     * @return false if the service is not bound yet
     */
    public boolean unpublish(String deviceId, String serviceId) throws RemoteException {
        IThingServiceBus bus = thingServiceBus;
        if (bus == null) {
            init(context);
            return false;
        }
        bus.unPublish(deviceId, serviceId);
        return true;
    }


    /**
     *
     * @param serviceId adapterId
     * @return false if the service is not bound yet
     */
    public boolean unpublish(String serviceId) throws RemoteException {
        IThingServiceBus bus = thingServiceBus;
        if (bus == null) {
            init(context);
            return false;
        }
        bus.unpublish(serviceId);
        return true;
    }

    public interface StatusListener {
        /**
         * Called when the service is connected.
         */
        void connect();

        /**
         * Called when the service is disconnected.
         */
        void disconnect();
    }

}
