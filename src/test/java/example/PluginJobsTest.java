/*
 * JUnit builds a new instance for each test, so every test gets its own Host with the default
 * declared set. Each test talks only through the channels, much as the engine would, and compares
 * each reply's printed latest answer or its full answers list. A request that needs the user stays
 * pending until host.answer delivers a result. Device settings are changed through the host and
 * read back over isServiceEnabled.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// One test a job (J1 to J7), each through the plugins' channels as the engine sends them.
@RunWith(RobolectricTestRunner.class)
public class PluginJobsTest {
    private final Host host = new Host(Host.APP_PERMISSIONS);

    /**
     * Returns the reply's printed latest answer, or its no-handler or pending text, so assertions
     * compare strings such as "true".
     */
    private String answer(String channel, String method) {
        return host.call(channel, method).toString();
    }

    @Test
    public void cameraRequestIsAnsweredByTheUserThenAtOnce() {
        assertEquals("STATUS_DENIED", answer("camera", "checkPermissionStatus"));
        // No request has been denied yet, so no rationale is due.
        assertEquals("false", answer("camera", "shouldShowRequestPermissionRationale"));
        Host.Reply request = host.call("camera", "requestPermission");
        // The request waits for the user, so nothing has been answered yet.
        assertEquals(List.of(), request.answers);
        host.answer(true);
        assertEquals(List.of("STATUS_GRANTED"), request.answers);
        assertEquals("STATUS_GRANTED", answer("camera", "checkPermissionStatus"));
        // Once granted, a new request answers immediately, with no dialog to wait for.
        assertEquals(List.of("STATUS_GRANTED"), host.call("camera", "requestPermission").answers);
        assertEquals("true", answer("camera", "isServiceEnabled"));
    }

    @Test
    public void locationDenyShowsRationaleAndServiceFollowsTheSetting() {
        Host.Reply request = host.call("location", "requestPermission");
        host.answer(false);
        assertEquals(List.of("STATUS_DENIED"), request.answers);
        // The rationale flag set by the denial in answer is read back here.
        assertEquals("true", answer("location", "shouldShowRequestPermissionRationale"));
        host.setLocationEnabled(false);
        assertEquals("false", answer("location", "isServiceEnabled"));
        host.setLocationEnabled(true);
        assertEquals("true", answer("location", "isServiceEnabled"));
    }

    @Test
    public void storageRequestIsAnsweredByTheUser() {
        Host.Reply request = host.call("storage", "requestPermission");
        host.answer(true);
        assertEquals(List.of("STATUS_GRANTED"), request.answers);
        assertEquals("STATUS_GRANTED", answer("storage", "checkPermissionStatus"));
        assertEquals("true", answer("storage", "isServiceEnabled"));
    }

    @Test
    public void notificationIsGrantedAndServiceFollowsTheAppSetting() {
        // Notification and photo answer granted at once, so no host.answer is needed.
        assertEquals("STATUS_GRANTED", answer("notification", "checkPermissionStatus"));
        assertEquals("STATUS_GRANTED", answer("notification", "requestPermission"));
        assertEquals("false", answer("notification", "shouldShowRequestPermissionRationale"));
        assertEquals("true", answer("notification", "isServiceEnabled"));
        // The service check follows the app's notification setting on the notification manager.
        host.setNotificationsEnabled(false);
        assertEquals("false", answer("notification", "isServiceEnabled"));
    }

    @Test
    public void photoIsGrantedAndEnabled() {
        assertEquals("STATUS_GRANTED", answer("photo", "checkPermissionStatus"));
        assertEquals("STATUS_GRANTED", answer("photo", "requestPermission"));
        assertEquals("false", answer("photo", "shouldShowRequestPermissionRationale"));
        assertEquals("true", answer("photo", "isServiceEnabled"));
    }

    @Test
    public void toolsChannelIsRegisteredThroughTheRegistrar() {
        // notImplemented, rather than no handler listens, shows that registering through the
        // registrar attached the channel to the shared messenger.
        assertEquals("notImplemented", answer("tools", "checkPermissionStatus"));
    }

    @Test
    public void lifecycleFollowsTheEngineAndTheActivity() {
        // With no activity attached, a request is denied at once and the rationale check is false.
        host.detachFromActivity();
        assertEquals("STATUS_DENIED", answer("camera", "requestPermission"));
        assertEquals("false", answer("location", "shouldShowRequestPermissionRationale"));
        // The plugins reattach to a fresh activity, so requests reach the user again.
        host.configChange();
        Host.Reply request = host.call("camera", "requestPermission");
        host.answer(true);
        assertEquals(List.of("STATUS_GRANTED"), request.answers);
        // After detaching from the engine, none of the five channels listens any more.
        host.detachFromEngine();
        for (String channel : List.of("camera", "location", "storage", "notification", "photo")) {
            assertFalse(channel, host.call(channel, "checkPermissionStatus").listened);
        }
    }
}
