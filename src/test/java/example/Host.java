/*
 * The constructor writes the given permissions into the package info that Robolectric's package
 * manager reports, attaches five plugins to one engine binding and to a first activity, then
 * registers the tools plugin through a registrar that returns the shared messenger. Tests then
 * drive it with call, answer and the setting methods. Both the constructor and configChange
 * replace the activity and binding fields, so callers must read them again afterwards. The
 * lifecycle methods walk the plugins in list order.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import notification.NotificationPlugin;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import permission.PermissionToolsPlugin;
import permission.camera.CameraPermissionPlugin;
import permission.location.LocationPermissionPlugin;
import photo.PhotoPlugin;
import storage.StoragePlugin;

// Plays the Flutter engine and the app under Robolectric: declares the app's permissions, attaches
// every plugin to the engine and to an activity, sends calls over their channels, and gives the
// user's answers and the device's settings the way Android and the Flutter activity would.
public class Host {
    /**
     * The default declared set leaves out coarse location and read storage, so only the fine and
     * write permissions can be asked for.
     */
    public static final String[] APP_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Maps the short names that call accepts to full channel names. An unknown short name yields
     * null, the messenger finds no handler, and the reply's listened field stays false.
     */
    public static final Map<String, String> CHANNELS = Map.of(
            "camera", "example.permissions/flutter_camera_permission",
            "location", "example.permissions/flutter_location_permission",
            "storage", "br.com.gafbr/flutter_storage_permission",
            "notification", "br.com.gafbr/flutter_notification_permission",
            "photo", "br.com.gafbr/flutter_photo_permission",
            "tools", "br.com.gafbr/flutter_permission_tools");

    public final Application app = RuntimeEnvironment.getApplication();
    public final BinaryMessenger messenger = new BinaryMessenger();
    /**
     * One binding serves both attach and detach, so every plugin sees the same application context
     * and messenger.
     */
    private final FlutterPlugin.FlutterPluginBinding engine = new FlutterPlugin.FlutterPluginBinding(app, messenger);
    /**
     * The tools plugin is not in this list, so none of the lifecycle methods reach it.
     */
    private final List<FlutterPlugin> plugins = List.of(new CameraPermissionPlugin(),
            new LocationPermissionPlugin(), new StoragePlugin(), new NotificationPlugin(), new PhotoPlugin());
    public Activity activity;
    public ActivityPluginBinding binding;

    public Host(String... appPermissions) {
        // PermissionManifest reads this array back. With no arguments it is empty, so every
        // isDeclared check returns false.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .requestedPermissions = appPermissions;
        for (FlutterPlugin plugin : plugins) {
            plugin.onAttachedToEngine(engine);
        }
        // Plugins need an activity before the first call, since requests go through it.
        attachToNewActivity(false);
        // The registrar hands back the same messenger, so the tools channel lands in the handler
        // map that call sends to.
        PermissionToolsPlugin.register(() -> messenger);
    }

    public Reply call(String channel, String method) {
        Reply reply = new Reply();
        // The reply's answers list stays empty while a request waits for answer.
        reply.listened = messenger.send(CHANNELS.get(channel), new MethodCall(method), reply);
        return reply;
    }

    // The user answers the last permission request that the activity made.
    public void answer(boolean grant) {
        // A request must already have been made, because answer works on the activity's last one.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        // Every permission in the request gets the same result. For example, a denied
        // two-permission request yields {-1, -1}.
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // After this, permission checks report granted, so a later checkPermissionStatus gives
            // STATUS_GRANTED.
            shadowOf(app).grantPermissions(request.requestedPermissions);
        } else {
            shadowOf(app).denyPermissions(request.requestedPermissions);
            // After a denial the rationale flag is set for each permission, which is why the
            // location test expects "true".
            for (String permission : request.requestedPermissions) {
                shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
            }
        }
        // The result goes through the binding's listeners with the request's own code, so a plugin
        // whose code differs ignores it.
        binding.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    public void setLocationEnabled(boolean enabled) {
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(enabled);
    }

    public void setNotificationsEnabled(boolean enabled) {
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(enabled);
    }

    public void detachFromActivity() {
        // Casts each plugin to ActivityAware, so every plugin in the list must implement it.
        for (FlutterPlugin plugin : plugins) {
            ((ActivityAware) plugin).onDetachedFromActivity();
        }
    }

    // A config change: the activity is rebuilt and every plugin reattached to the new one.
    public void configChange() {
        for (FlutterPlugin plugin : plugins) {
            ((ActivityAware) plugin).onDetachedFromActivityForConfigChanges();
        }
        attachToNewActivity(true);
    }

    private void attachToNewActivity(boolean reattach) {
        // setup() takes the activity through create, start and resume, so it is ready to request
        // permissions.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        binding = new ActivityPluginBinding(activity);
        for (FlutterPlugin plugin : plugins) {
            if (reattach) {
                ((ActivityAware) plugin).onReattachedToActivityForConfigChanges(binding);
            } else {
                ((ActivityAware) plugin).onAttachedToActivity(binding);
            }
        }
    }

    public void detachFromEngine() {
        for (FlutterPlugin plugin : plugins) {
            plugin.onDetachedFromEngine(engine);
        }
    }

    // What the plugin answered to one call: every answer, in order, so that one given twice shows.
    public static class Reply implements MethodChannel.Result {
        /**
         * False when no handler was found for the channel.
         */
        public boolean listened;
        public final List<Object> answers = new ArrayList<>();

        @Override
        public void success(Object result) {
            // Duplicates are kept, so a second answer to the same call shows up as a second entry.
            answers.add(result);
        }

        @Override
        public void notImplemented() {
            // Recorded as the string notImplemented, so toString and list comparisons treat it
            // like any other answer.
            answers.add("notImplemented");
        }

        @Override
        public String toString() {
            if (!listened) {
                return "no handler listens";
            }
            // Shows the latest answer. For example, [STATUS_DENIED, STATUS_GRANTED] prints
            // STATUS_GRANTED.
            return answers.isEmpty() ? "pending, no answer yet" : answers.get(answers.size() - 1).toString();
        }
    }
}
