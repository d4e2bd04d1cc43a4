/*
 * Runs one JUnit test under Robolectric that drives the adapter SDK end to end against
 * ThingServiceStandIn. The test binds the service and initialises the SDK, then registers a light
 * adapter once the connect callback fires. It then sends two commands through the adapter, makes
 * one property report and one event report, unregisters, and checks what the service recorded. The
 * service object's lists and map are the shared state read after each step. main runs the test
 * through JUnitCore so the class can be started as a plain program, and the exit status carries
 * the result.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sunmi.thing.bus.AdapterInfo;
import com.sunmi.thing.bus.ThingServiceData;
import com.sunmi.thingadapterlib.ThingAdapterSDK;
import com.sunmi.thingadapterlib.callback.InitCallBack;
import com.sunmi.thingadapterlib.utils.GsonUtil;
import com.sunmi.thingservice.ThingServiceStandIn;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * An app using the library against the stand-in thing service from stubs/, under Robolectric.
 * Run: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {

    public static void main(String[] args) {
        // JUnitCore still honours @RunWith, so the test runs under Robolectric even when started
        // from main.
        Result result = JUnitCore.runClasses(ExampleApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED: " + failure.getTrace());
        }
        // Exits with 0 only when every test passed and 1 otherwise, so a script can check the run.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ThingServiceStandIn service = new ThingServiceStandIn();
        // bind must come before init because it is what lets Robolectric's bindService connect to
        // this service; without it init returns false and the "not bound" assertion fails.
        service.bind();
        AdapterInfo light = new AdapterInfo("example.light", "light");

        // Registration is placed inside connect, so it runs only once the binding is up; the
        // callback is set before init so that connect is not missed.
        ThingAdapterSDK.setInitCallBack(new InitCallBack() {
            @Override
            public void connect() {
                ThingAdapterSDK.registerAbility(light, (actionType, action, json) -> {
                    // Only property/set is handled; any other command, such as command/blink
                    // below, gets false, and the test expects the reply to that one to carry code
                    // -1.
                    if (!"property".equals(actionType) || !"set".equals(action)) {
                        return false;
                    }
                    // The reply is built from the incoming message so its serviceId and taskId
                    // carry over; only action and data are replaced.
                    ThingServiceData reply = GsonUtil.GSON.fromJson(json, ThingServiceData.class);
                    reply.action = "reply";
                    reply.data = Collections.singletonMap("code", 0);
                    ThingAdapterSDK.sendCommandResult(GsonUtil.GSON.toJson(reply));
                    return true;
                });
            }

            @Override
            public void disconnect() {
            }
        });
        assertTrue("thing service not bound", ThingAdapterSDK.init(RuntimeEnvironment.getApplication()));
        // connect is delivered on the main looper, and idling it runs the callback so the adapter
        // is registered before the commands below.
        shadowOf(Looper.getMainLooper()).idle();
        service.registrations.forEach((key, registration) -> System.out.println("registered " + key + ": " + registration.adapterJson));

        // The first command reaches the handler and yields one reply with code 0; the second
        // returns false, so sent ends with two entries and the second contains "code":-1.
        service.command("property", "set", "{\"serviceId\":\"example.light\",\"taskId\":\"t1\",\"shadowVersion\":3,\"data\":{\"on\":true}}");
        service.command("command", "blink", "{\"serviceId\":\"example.light\",\"taskId\":\"t2\"}");
        service.sent.forEach(reply -> System.out.println("reply: " + reply));

        ThingServiceData property = new ThingServiceData();
        property.serviceId = "example.light";
        property.data = Collections.singletonMap("on", true);
        ThingAdapterSDK.propertyReport(property);
        ThingServiceData event = new ThingServiceData();
        event.serviceId = "example.light";
        event.data = Collections.singletonMap("button", "pressed");
        ThingAdapterSDK.eventReport(event);
        service.properties.forEach(report -> System.out.println("property report: " + report));
        service.events.forEach(report -> System.out.println("event report: " + report));

        // After this the registrations map is expected to be empty.
        ThingAdapterSDK.unRegisterAbility(light);
        System.out.println("registered after unRegisterAbility: " + service.registrations.keySet());

        assertEquals(2, service.sent.size());
        assertTrue(service.sent.get(1).contains("\"code\":-1"));
        assertEquals(1, service.properties.size());
        assertEquals(1, service.events.size());
        assertTrue(service.registrations.isEmpty());
    }
}
