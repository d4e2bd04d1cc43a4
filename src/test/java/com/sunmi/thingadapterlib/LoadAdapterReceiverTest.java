/*
 * Checks LoadAdapterReceiver in two cases. Any broadcast it receives starts the thing service bus
 * service, and the load broadcast also starts the app's own adapter service.
 */
package com.sunmi.thingadapterlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sunmi.thingadapterlib.receiver.LoadAdapterReceiver;
import com.sunmi.thingservice.ThingServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 10: the receiver registered by the library's manifest. */
@RunWith(RobolectricTestRunner.class)
public class LoadAdapterReceiverTest {

    @Test
    public void loadBroadcastStartsAdapterServiceAndAnyActionBindsBus() {
        Application app = RuntimeEnvironment.getApplication();
        // Bound so that the bus binding started by the receiver succeeds.
        new ThingServiceStandIn().bind();
        // Even an unrelated action starts the softbus service, and the next assertion shows that
        // nothing else is started for it.
        new LoadAdapterReceiver().onReceive(app, new Intent("OTHER"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.sunmi.thingservice.softbus", shadowOf(app).getNextStartedService().getAction());
        assertNull(shadowOf(app).getNextStartedService());

        // Sent through the app rather than called directly, so the receiver registered from the
        // manifest handles it.
        app.sendBroadcast(new Intent("ACTION_LOAD_ADAPTER_BROADCAST"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("ACTION_START_ADAPTER_SERVICE", started.getAction());
        // The start intent is limited to the app's own package.
        assertEquals(app.getPackageName(), started.getPackage());
    }
}
