/*
 * Carries a command of three strings from the thing service to an adapter over a one-way Binder
 * call. Callers wrap a remote IBinder with Stub.asInterface and get either the local Stub itself
 * or a Proxy. The Proxy writes the interface token and the three strings into a parcel. The
 * receiving Stub's onTransact reads them back in the same order and calls the implementation's
 * executeAdapter.
 */
package com.sunmi.thingservice.bus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the thing service hands a command to an adapter. The call is
 * one-way: it returns before the adapter runs.
 */
public interface IThingServiceBusCallback extends IInterface {
    void executeAdapter(String actionType, String action, String json) throws RemoteException;

    abstract class Stub extends Binder implements IThingServiceBusCallback {
        private static final String DESCRIPTOR = "com.sunmi.thingservice.bus.IThingServiceBusCallback";
        static final int TRANSACTION_executeAdapter = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IThingServiceBusCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            // In the same process, queryLocalInterface returns the Stub registered by
            // attachInterface, so the call skips marshalling; otherwise a Proxy wraps the binder.
            return iInterface instanceof IThingServiceBusCallback ? (IThingServiceBusCallback) iInterface : new Proxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_executeAdapter:
                    // Throws on a parcel whose token is not DESCRIPTOR, so only callers of this
                    // interface reach executeAdapter.
                    data.enforceInterface(DESCRIPTOR);
                    // The strings must be read in the order the Proxy wrote them: actionType,
                    // action, json.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    executeAdapter(_arg0, _arg1, _arg2);
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown transaction codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IThingServiceBusCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public void executeAdapter(String actionType, String action, String json) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(actionType);
                    _data.writeString(action);
                    _data.writeString(json);
                    // One-way: no reply parcel and no waiting.
                    mRemote.transact(TRANSACTION_executeAdapter, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    _data.recycle();
                }
            }
        }
    }
}
