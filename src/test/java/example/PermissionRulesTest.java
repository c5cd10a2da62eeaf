/*
 * Each test builds its own Host with the permissions it needs, drives the channels, and inspects
 * both the replies and the activity's last permission request. Together they check four rules.
 * Undeclared permissions are denied without a dialog. The finer permission of a pair is preferred.
 * Results carrying a foreign request code are ignored. Each pending request is answered exactly
 * once.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The rules the jobs rest on: declared permissions, their order, request codes, pending requests.
@RunWith(RobolectricTestRunner.class)
public class PermissionRulesTest {
    /**
     * Makes a request, discards the reply, and returns the first permission that the activity
     * asked for.
     */
    private static String requested(Host host, String channel) {
        host.call(channel, "requestPermission");
        return shadowOf(host.activity).getLastRequestedPermission().requestedPermissions[0];
    }

    @Test
    public void undeclaredPermissionIsDeniedWithoutAsking() {
        // Nothing is declared, so each permission plugin must answer at once, for both the check
        // and the request.
        Host host = new Host();
        for (String channel : List.of("camera", "location", "storage")) {
            assertEquals("STATUS_DENIED", host.call(channel, "checkPermissionStatus").toString());
            assertEquals("STATUS_DENIED", host.call(channel, "requestPermission").toString());
        }
        // Null means no request ever reached the activity.
        assertNull(shadowOf(host.activity).getLastRequestedPermission());
    }

    @Test
    public void fineComesBeforeCoarseAndWriteBeforeRead() {
        // Coarse is listed before fine and read before write, so the expected choice can't come
        // from declaration order.
        Host both = new Host(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, requested(both, "location"));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, requested(both, "storage"));
        // With only the weaker permission of each pair declared, that one is asked for instead.
        Host fallback = new Host(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, requested(fallback, "location"));
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, requested(fallback, "storage"));
    }

    @Test
    public void resultWithAnotherPluginsRequestCodeLeavesTheRequestPending() {
        Host host = new Host(Host.APP_PERMISSIONS);
        Host.Reply camera = host.call("camera", "requestPermission");
        // The camera plugin asks with request code 32.
        assertEquals(32, shadowOf(host.activity).getLastRequestedPermission().requestCode);
        // Code 31 doesn't match 32, so the camera reply must stay empty.
        host.binding.onRequestPermissionsResult(31, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of(), camera.answers);
    }

    @Test
    public void everyPendingRequestIsAnsweredOnce() {
        Host host = new Host(Host.APP_PERMISSIONS);
        // Both calls stay pending, and the second becomes the activity's last request.
        Host.Reply first = host.call("storage", "requestPermission");
        Host.Reply second = host.call("storage", "requestPermission");
        // Denies the last request, and both pending replies receive STATUS_DENIED.
        host.answer(false);
        // The grant arrives after both replies were answered, and neither reply gains a second
        // entry.
        host.answer(true);
        assertEquals(List.of("STATUS_DENIED"), first.answers);
        assertEquals(List.of("STATUS_DENIED"), second.answers);
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        Host host = new Host(Host.APP_PERMISSIONS);
        for (String channel : List.of("camera", "location", "storage", "notification", "photo")) {
            // No plugin handles openSettings, and the channel name serves as the assertion message
            // so a failure shows which one.
            assertEquals(channel, "notImplemented", host.call(channel, "openSettings").toString());
        }
    }
}
