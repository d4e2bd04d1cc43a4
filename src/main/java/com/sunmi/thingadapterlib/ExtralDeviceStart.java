/*
 * Defines a cross-process Binder interface with one call, startExtralService, which passes a
 * device description string and a StartCallBack to whatever process implements it. On the
 * receiving side a subclass of Stub gets the call through onTransact, which unpacks the arguments
 * and dispatches to the subclass's own method. On the calling side asInterface turns a received
 * IBinder into either the local Stub itself or a Proxy that packs the arguments into a Parcel and
 * sends a one-way transaction. When that transaction reports failure, Proxy falls back to a
 * process-wide implementation that setDefaultImpl can install once.
 */
package com.sunmi.thingadapterlib;

/**
 * 扩展设备启动service的binder接口
 */
public interface ExtralDeviceStart extends android.os.IInterface {

    /**
     * 外部接入硬件设备的拉起
     */
    void startExtralService(String deviceJson, StartCallBack callBack) throws android.os.RemoteException;

    /**
     * Default implementation for ExtralDeviceStart.
     */
    class Default implements ExtralDeviceStart {
        @Override
        public void startExtralService(String deviceJson, StartCallBack callBack) throws android.os.RemoteException {
        }

        /**
         * Returns null because Default is a plain local object with no Binder behind it, so it
         * cannot be written into a Parcel.
         */
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends android.os.Binder implements ExtralDeviceStart {
        private static final String DESCRIPTOR = "com.sunmi.thingadapterlib.ExtralDeviceStart";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR makes queryLocalInterface return it within
            // the same process, which is what lets asInterface skip the Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.sunmi.thingadapterlib.ExtralDeviceStart interface,
         * generating a proxy if needed.
         */
        public static ExtralDeviceStart asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null match means the binder lives in this process, so calls go straight to the
            // Stub. Otherwise the remote binder is wrapped in a Proxy that marshals each call.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.sunmi.thingadapterlib.ExtralDeviceStart))) {
                return ((com.sunmi.thingadapterlib.ExtralDeviceStart) iin);
            }
            return new ExtralDeviceStart.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers the standard descriptor query, so a caller can check which interface
                // this binder serves.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_startExtralService: {
                    // Rejects a parcel whose header token is not DESCRIPTOR, which is the token
                    // Proxy writes first.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    // The read order has to match Proxy's write order, string first and then
                    // binder. A null binder becomes a null callback through asInterface.
                    _arg0 = data.readString();
                    com.sunmi.thingadapterlib.StartCallBack _arg1;
                    _arg1 = com.sunmi.thingadapterlib.StartCallBack.Stub.asInterface(data.readStrongBinder());
                    this.startExtralService(_arg0, _arg1);
                    // The reply parcel stays unused because the call is one-way. Returning true
                    // marks the code as handled.
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements ExtralDeviceStart {
            /**
             * Shared by every Proxy in the process and set at most once through setDefaultImpl.
             */
            public static com.sunmi.thingadapterlib.ExtralDeviceStart sDefaultImpl;
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * 外部接入硬件设备的拉起
             */
            @Override
            public void startExtralService(String deviceJson, com.sunmi.thingadapterlib.StartCallBack callBack) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceJson);
                    // A null callback is written as a null binder, and the receiver maps it back
                    // to null.
                    _data.writeStrongBinder((((callBack != null)) ? (callBack.asBinder()) : (null)));
                    // one-way call, no reply parcel
                    boolean _status = mRemote.transact(Stub.TRANSACTION_startExtralService, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    // When transact returns false and a fallback is installed, the same arguments
                    // go to it. Otherwise the method returns with no further action.
                    if ((!_status && getDefaultImpl() != null)) {
                        getDefaultImpl().startExtralService(deviceJson, callBack);
                    }
                } finally {
                    // Runs in finally so the parcel goes back to the pool even when transact
                    // throws.
                    _data.recycle();
                }
            }
        }

        /**
         * Both Proxy and onTransact must use this same code for the call to reach
         * startExtralService.
         */
        static final int TRANSACTION_startExtralService = 1;

        public static boolean setDefaultImpl(ExtralDeviceStart impl) {
            // A second call throws even if it passes the same object. A null impl leaves the slot
            // unset and returns false.
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static com.sunmi.thingadapterlib.ExtralDeviceStart getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }
}
