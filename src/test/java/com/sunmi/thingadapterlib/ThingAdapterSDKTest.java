/*
 * Exercises ThingAdapterSDK against ThingServiceStandIn. It covers registration, the replies to
 * each command type, storing and comparing shadow versions, external device registration, the four
 * unregister forms, and event and property reports. The service, ShadowRepository and the SDK's
 * interceptor keep their state across tests, so each test works under its own serviceId and reads
 * only the newest entries of sent, events and properties. Commands go in through service.command
 * and come back as entries in service.sent, which the helpers parse. unhandled records each action
 * it sees and returns false, so the SDK answers in its place.
 */
package com.sunmi.thingadapterlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sunmi.thing.bus.AdapterInfo;
import com.sunmi.thing.bus.ExtDeviceBean;
import com.sunmi.thing.bus.ThingConstants;
import com.sunmi.thing.bus.ThingServiceData;
import com.sunmi.thingadapterlib.callback.BusCallBack;
import com.sunmi.thingadapterlib.interceptor.DefaultMessageInterceptor;
import com.sunmi.thingadapterlib.repository.ShadowRepository;
import com.sunmi.thingservice.ThingServiceStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Jobs 2 to 9 on the stand-in thing service. Each test uses its own serviceId: state outlives a test. */
@RunWith(RobolectricTestRunner.class)
public class ThingAdapterSDKTest {
    /** ThingBus keeps its first binding for the whole run, so the stand-in is bound once. */
    private static ThingServiceStandIn service;
    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test.
     */
    private final List<String> handled = new ArrayList<>();
    private final BusCallBack unhandled = (actionType, action, json) -> {
        handled.add(action);
        return false;
    };

    @Before
    public void bindStandIn() {
        // Bound only the first time; later tests reuse the same instance along with everything it
        // has recorded.
        if (service == null) {
            service = new ThingServiceStandIn();
            service.bind();
        }
        // init runs before every test; its connect callback comes through the main looper, hence
        // the idle.
        assertTrue(ThingAdapterSDK.init(RuntimeEnvironment.getApplication()));
        shadowOf(Looper.getMainLooper()).idle();
        // Reset before every test, because one test sets the interceptor to null and that setting
        // outlives the test.
        ThingAdapterSDK.setMessageInterceptor(new DefaultMessageInterceptor());
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static JsonObject lastSent() {
        // The newest reply; replies from earlier tests stay in the list.
        return json(service.sent.get(service.sent.size() - 1));
    }

    private static int lastCode() {
        // Reads data.code from the newest reply and throws if that reply has no data object.
        return lastSent().getAsJsonObject("data").get("code").getAsInt();
    }

    private static void command(String action, String serviceId, long shadowVersion) throws Exception {
        // The taskId is built from the action, so command("set", "set", 7) sends
        // {"serviceId":"set","taskId":"t-set","shadowVersion":7}.
        service.command("property", action, "{\"serviceId\":\"" + serviceId + "\",\"taskId\":\"t-" + action + "\",\"shadowVersion\":" + shadowVersion + "}");
    }

    @Test
    public void registerAbilityPublishesStoredVersionAndAnswersUnhandledWithMinusOne() throws Exception {
        // Stored before registering, so the published adapter json carries version 5.
        ShadowRepository.INSTANCE.saveShadowVersion("reg", null, 5);
        ThingAdapterSDK.registerAbility(new AdapterInfo("reg", "light"), unhandled);
        assertEquals(5, json(service.registrations.get("reg").adapterJson).get("shadowVersion").getAsLong());

        service.command("command", "blink", "{\"serviceId\":\"reg\",\"taskId\":\"t1\"}");
        assertEquals(List.of("blink"), handled);
        assertEquals("reg", lastSent().get("serviceId").getAsString());
        assertEquals("t1", lastSent().get("taskId").getAsString());
        // The SDK answers an unhandled command itself, keeping its serviceId and taskId and giving
        // code -1.
        assertEquals(-1, lastCode());
    }

    @Test
    public void propertySetStoresOnlyNewerVersion() throws Exception {
        ThingAdapterSDK.registerAbility(new AdapterInfo("set", "light"), (actionType, action, json) -> true);
        command("set", "set", 7);
        assertEquals(7, ThingAdapterSDK.getShadowVersion("set", null));
        // 3 is below the stored 7, so the stored value stays 7.
        command("set", "set", 3);
        assertEquals(7, ThingAdapterSDK.getShadowVersion("set", null));
    }

    @Test
    public void shadowUpdateRefusesOlderVersionAndKeepsTheLarger() throws Exception {
        ShadowRepository.INSTANCE.saveShadowVersion("upd", null, 5);
        ThingAdapterSDK.registerAbility(new AdapterInfo("upd", "light"), unhandled);
        int replies = service.sent.size();
        // 4 is below the stored 5, so the interceptor refuses it; the callback is not called and
        // the SDK replies with code 1002.
        command("shadow_update", "upd", 4);
        assertTrue(handled.isEmpty());
        assertEquals(replies + 1, service.sent.size());
        assertEquals(1002, lastCode());

        // 9 is above 5, so the command passes to the callback and 9 becomes the stored version.
        command("shadow_update", "upd", 9);
        assertEquals(List.of("shadow_update"), handled);
        assertEquals(9, ThingAdapterSDK.getShadowVersion("upd", null));
    }

    @Test
    public void shadowVersionUpdateIsStoredAndAnsweredBySdk() throws Exception {
        ShadowRepository.INSTANCE.saveShadowVersion("ver", null, 2);
        ThingAdapterSDK.registerAbility(new AdapterInfo("ver", "light"), unhandled);
        // shadow_version_update never reaches the callback; the SDK stores 6 over 2 and replies
        // with code 1000 and msg "success".
        command("shadow_version_update", "ver", 6);
        assertTrue(handled.isEmpty());
        assertEquals(6, ThingAdapterSDK.getShadowVersion("ver", null));
        assertEquals(1000, lastCode());
        assertEquals("success", lastSent().getAsJsonObject("data").get("msg").getAsString());
    }

    @Test
    public void nullInterceptorLetsStaleCommandThrough() throws Exception {
        // With no interceptor, a version of 1, below the stored 5, still reaches the callback.
        ThingAdapterSDK.setMessageInterceptor(null);
        ShadowRepository.INSTANCE.saveShadowVersion("off", null, 5);
        ThingAdapterSDK.registerAbility(new AdapterInfo("off", "light"), unhandled);
        command("shadow_update", "off", 1);
        assertEquals(List.of("shadow_update"), handled);
    }

    @Test
    public void sendCommandResultRaisesShadowVersionToStored() {
        ShadowRepository.INSTANCE.saveShadowVersion("res", null, 8);
        // The outgoing 2 is below the stored 8, so the reply that is sent carries 8.
        ThingAdapterSDK.sendCommandResult("{\"serviceId\":\"res\",\"shadowVersion\":2}");
        assertEquals(8, lastSent().get("shadowVersion").getAsLong());
    }

    @Test
    public void registerExtAbilityHandsBeanIntactAndReturnsServiceDeviceId() throws Exception {
        ExtDeviceBean bean = new ExtDeviceBean();
        bean.mediumType = "WIFI";
        bean.ip = "127.0.0.1";
        bean.port = "3511";
        bean.mac = "02:00:00:00:00:01";
        Bundle bundle = new Bundle();
        bundle.putParcelable(ThingConstants.BUNDLE_KEY_DEVICE, bean);
        AdapterInfo info = new AdapterInfo("ext", "printer");
        // registerExtAbility returns the deviceId the service assigns, which here is the bean's
        // mac.
        assertEquals(bean.mac, ThingAdapterSDK.registerExtAbility(bundle, info, unhandled));

        ThingServiceStandIn.Registration registration = service.registrations.get(bean.mac + "/ext");
        assertEquals(bean, registration.device);
        // The bean is equal but not the same object, which shows it crossed the binder in a
        // parcel.
        assertNotSame(bean, registration.device);
        assertEquals("external", json(registration.adapterJson).get("supportType").getAsString());
        // The command names the mac as its deviceId, so it reaches the registration keyed
        // "mac/ext".
        service.command("command", "cut", "{\"serviceId\":\"ext\",\"deviceId\":\"" + bean.mac + "\",\"taskId\":\"t2\"}");
        assertEquals(List.of("cut"), handled);
        assertEquals(-1, lastCode());

        // With the support type set to both, the published supportType reads "internal,external".
        info.supportType = ThingConstants.ADAPTER_SUPPORT_TYPE_BOTH;
        bean.mac = "02:00:00:00:00:02";
        bundle.putParcelable(ThingConstants.BUNDLE_KEY_DEVICE, bean);
        ThingAdapterSDK.registerExtAbility(bundle, info, unhandled);
        assertEquals("internal,external", json(service.registrations.get(bean.mac + "/ext").adapterJson).get("supportType").getAsString());

        int registered = service.registrations.size();
        // A null bundle gives null and registers nothing.
        assertNull(ThingAdapterSDK.registerExtAbility(null, new AdapterInfo("none", "printer"), unhandled));
        assertEquals(registered, service.registrations.size());
    }

    @Test
    public void eachUnRegisterFormDropsItsRegistration() {
        AdapterInfo local = new AdapterInfo("un1", "light");
        AdapterInfo device = new AdapterInfo("un2", "light", "d2", false);
        // Two local and two device-bound registrations, so each form of unRegisterAbility has its
        // own entry to remove.
        for (AdapterInfo info : List.of(local, device, new AdapterInfo("un3", "light"), new AdapterInfo("un4", "light", "d4", false))) {
            ThingAdapterSDK.registerAbility(info, unhandled);
        }
        ThingAdapterSDK.unRegisterAbility(local);
        ThingAdapterSDK.unRegisterAbility(device);
        ThingAdapterSDK.unRegisterAbility("un3");
        // The three calls above leave d4/un4 in place; only the form that takes a deviceId removes
        // it.
        assertTrue(service.registrations.containsKey("d4/un4"));
        ThingAdapterSDK.unRegisterAbility("d4", "un4");
        for (String key : List.of("un1", "d2/un2", "un3", "d4/un4")) {
            assertFalse(key, service.registrations.containsKey(key));
        }
    }

    @Test
    public void reportsGetNewTaskIdPropertyVersionRaisedAndEmptyDropped() {
        ShadowRepository.INSTANCE.saveShadowVersion("rep", null, 4);
        ThingServiceData data = new ThingServiceData();
        data.serviceId = "rep";
        data.taskId = "old";
        // The event report is expected to get a new taskId in place of "old", and to carry
        // shadowVersion 0 even though 4 is stored.
        ThingAdapterSDK.eventReport(data);
        JsonObject event = json(service.events.get(service.events.size() - 1));
        assertFalse(event.get("taskId").getAsString().equals("old"));
        assertEquals(0, event.get("shadowVersion").getAsLong());

        // The property report gets yet another taskId, and it carries the stored version 4.
        ThingAdapterSDK.propertyReport(data);
        JsonObject property = json(service.properties.get(service.properties.size() - 1));
        assertFalse(property.get("taskId").getAsString().equals(event.get("taskId").getAsString()));
        assertEquals(4, property.get("shadowVersion").getAsLong());

        int events = service.events.size();
        int properties = service.properties.size();
        // An empty serviceId and a null report are both dropped, so neither list grows.
        data.serviceId = "";
        ThingAdapterSDK.eventReport(data);
        ThingAdapterSDK.propertyReport(null);
        assertEquals(events, service.events.size());
        assertEquals(properties, service.properties.size());
    }

    @Test
    public void shadowVersionReadsStoredOrZero() {
        assertEquals(0, ThingAdapterSDK.getShadowVersion("new", null));
        // Reading the version of an unknown serviceId gives 0 without storing an entry.
        assertFalse(ShadowRepository.INSTANCE.isShadowVersionExist("new", null));
        ShadowRepository.INSTANCE.saveShadowVersion("new", null, 4);
        // Saving -1 after 4 leaves 4 stored.
        ShadowRepository.INSTANCE.saveShadowVersion("new", null, -1);
        assertEquals(4, ThingAdapterSDK.getShadowVersion("new", null));
        assertTrue(ShadowRepository.INSTANCE.isShadowVersionExist("new", null));
    }
}
