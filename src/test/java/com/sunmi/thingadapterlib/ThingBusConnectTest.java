/*
 * Checks how the SDK behaves while ThingBus cannot bind and once it can. The test methods run in
 * name order because ThingBus keeps its first successful binding for the whole run, so the failing
 * case a_ must come before b_. The first test counts "bind error" logs under the ThingBus tag to
 * show that each bus call retries binding. The second test records InitCallBack calls to show when
 * connect is delivered.
 */
package com.sunmi.thingadapterlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.sunmi.thing.bus.ThingBus;
import com.sunmi.thingadapterlib.callback.InitCallBack;
import com.sunmi.thingservice.ThingServiceStandIn;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Job 1. ThingBus keeps its binding for the whole run, so the unbound case runs first. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ThingBusConnectTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();

    private InitCallBack recorder(String name) {
        return new InitCallBack() {
            @Override
            public void connect() {
                calls.add(name + " connect");
            }

            @Override
            public void disconnect() {
                calls.add(name + " disconnect");
            }
        };
    }

    private static long bindErrors() {
        // Counts every log under the ThingBus tag that starts with "bind error" so far in the run.
        return ShadowLog.getLogsForTag("ThingBus").stream().filter(log -> log.msg.startsWith("bind error")).count();
    }

    @Test
    public void a_notInstalledServiceGivesFalseAndCallsRetryBinding() throws Exception {
        // Makes bindService fail for the softbus action.
        shadowOf(app).declareActionUnbindable("com.sunmi.thingservice.softbus");
        assertFalse(ThingAdapterSDK.init(app));
        // init tries to bind once, so there is one bind error.
        assertEquals(1, bindErrors());

        ThingBus bus = ThingBus.getInstance();
        assertFalse(bus.publish("{}", null));
        assertNull(bus.publish(new Bundle(), "{}", null));
        assertFalse(bus.send("{}"));
        assertFalse(bus.unpublish("a"));
        // Each of the four calls retries the bind and fails, returning false or null, so the count
        // goes from 1 to 5.
        assertEquals(5, bindErrors());
    }

    @Test
    public void b_initBindsAndInitCallBackConnects() {
        new ThingServiceStandIn().bind();
        ThingAdapterSDK.setInitCallBack(recorder("first"));
        assertTrue(ThingAdapterSDK.init(app));
        // connect is not called inside init; it waits for the main looper.
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("first connect"), calls);

        ThingAdapterSDK.setInitCallBack(recorder("late"));
        // A callback set after the bus has connected gets connect at once, without idling the
        // looper.
        assertEquals(List.of("first connect", "late connect"), calls);
    }
}
