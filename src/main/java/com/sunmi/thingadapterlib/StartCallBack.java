/*
 * Defines the Binder callback through which a started service reports its result as one string.
 * The implementing process subclasses Stub and receives onStartResult through onTransact. The
 * process holding the callback binder gets a Proxy from asInterface, and that Proxy sends the
 * string in a one-way transaction. ExtralDeviceStart carries this callback as its second argument,
 * and its onTransact rebuilds it with this interface's asInterface.
 */
package com.sunmi.thingadapterlib;

/**
 * 第三方应用拉起service后需要通过此callback通知结果
 */
public interface StartCallBack extends android.os.IInterface {

    /**
     * 第三方应用拉起service后内部的相应结果
     */
    void onStartResult(String serviceJson) throws android.os.RemoteException;

    /**
     * Default implementation for StartCallBack.
     */
    class Default implements StartCallBack {
        @Override
        public void onStartResult(String serviceJson) throws android.os.RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends android.os.Binder implements StartCallBack {
        private static final String DESCRIPTOR = "com.sunmi.thingadapterlib.StartCallBack";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Makes queryLocalInterface return this object in its own process, so a callback
            // passed within one process is invoked directly rather than through Parcel
            // marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.sunmi.thingadapterlib.StartCallBack interface,
         * generating a proxy if needed.
         */
        public static StartCallBack asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A local match is returned as is. A binder from another process is wrapped in a
            // Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.sunmi.thingadapterlib.StartCallBack))) {
                return ((com.sunmi.thingadapterlib.StartCallBack) iin);
            }
            return new StartCallBack.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Replies with DESCRIPTOR to the standard interface query.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onStartResult: {
                    // Checks that the parcel starts with the token Proxy wrote, namely DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    // Reads the single string written by Proxy's onStartResult and passes it to
                    // the subclass's implementation.
                    _arg0 = data.readString();
                    this.onStartResult(_arg0);
                    // True tells the Binder framework the code was handled. Nothing is written to
                    // reply because the caller sends one-way.
                    return true;
                }
                default: {
                    // Any code other than the two above falls through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements StartCallBack {
            /**
             * A static field, so one fallback serves every Proxy of this interface in the process.
             */
            public static com.sunmi.thingadapterlib.StartCallBack sDefaultImpl;
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * 第三方应用拉起service后内部的相应结果
             */
            @Override
            public void onStartResult(String serviceJson) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(serviceJson);
                    // one-way call, no reply parcel
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onStartResult, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    // On a false transact result, the call is retried on the installed fallback,
                    // if there is one, with the same string.
                    if ((!_status && getDefaultImpl() != null)) {
                        getDefaultImpl().onStartResult(serviceJson);
                    }
                } finally {
                    // Always frees the parcel, including when transact throws RemoteException.
                    _data.recycle();
                }
            }
        }

        /**
         * Has the same value as ExtralDeviceStart's transaction code. This does not clash, because
         * each code is interpreted by a different Stub with its own descriptor.
         */
        static final int TRANSACTION_onStartResult = 1;

        public static boolean setDefaultImpl(StartCallBack impl) {
            // Only the first non-null impl is stored. A null impl returns false and leaves the
            // slot open for a later call.
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static com.sunmi.thingadapterlib.StartCallBack getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }
}
