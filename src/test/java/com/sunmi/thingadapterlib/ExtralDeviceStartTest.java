/*
 * Checks that ExtralDeviceStart and its StartCallBack work across a binder boundary. The device
 * json reaches the app's implementation, and the result json it sends back reaches the caller.
 * Both objects are wrapped with ThingServiceStandIn.forward, so asInterface returns Proxies and
 * every call goes through parcels.
 */
package com.sunmi.thingadapterlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sunmi.thingservice.ThingServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 11: both binders through their Proxy, as between the thing service and the app. */
@RunWith(RobolectricTestRunner.class)
public class ExtralDeviceStartTest {

    @Test
    public void deviceJsonReachesAppAndResultComesBack() throws Exception {
        List<String> received = new ArrayList<>();
        ExtralDeviceStart.Stub app = new ExtralDeviceStart.Stub() {
            @Override
            public void startExtralService(String deviceJson, StartCallBack callBack) throws android.os.RemoteException {
                received.add(deviceJson);
                callBack.onStartResult("{\"started\":true}");
            }
        };
        StartCallBack.Stub caller = new StartCallBack.Stub() {
            @Override
            public void onStartResult(String serviceJson) {
                received.add(serviceJson);
            }
        };
        ExtralDeviceStart remote = ExtralDeviceStart.Stub.asInterface(ThingServiceStandIn.forward(app));
        // Shows that the forwarding binder hid the local interface; a local Stub would let the
        // call skip parcels.
        assertFalse(remote instanceof ExtralDeviceStart.Stub);
        remote.startExtralService("{\"ip\":\"127.0.0.1\"}", StartCallBack.Stub.asInterface(ThingServiceStandIn.forward(caller)));
        // The list holds the device json first and the result json second.
        assertEquals(List.of("{\"ip\":\"127.0.0.1\"}", "{\"started\":true}"), received);
    }
}
