/*
 * Holds the runtime-permission logic shared by the plugins. Subclasses supply permissionName and
 * isServiceEnabled, and this class turns them into status checks, rationale queries and requests,
 * each answered through a Flutter MethodChannel result. A request that needs the system dialog
 * parks its result in pendingResults and asks the Activity. The listener installed by attach
 * routes the outcome to handlePermissionResult, which answers every parked result with one status
 * string. attach must come before requestPermission and shouldShowRationale; without a held
 * Activity they answer at once with STATUS_DENIED or false.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.List;

public abstract class PermissionBase {
    /**
     * Application context from the plugin; status checks use it, so they work without an Activity.
     */
    public final Context context;
    /**
     * Sent with requestPermissions and matched in handlePermissionResult to pick out this
     * instance's answers.
     */
    private final int requestCode;

    private final String displayName;
    private final boolean debugEnabled;

    /**
     * Results waiting for the dialog outcome. Two requests made before the answer both receive it,
     * and the list is emptied once answered.
     */
    private List<MethodChannel.Result> pendingResults = new ArrayList<>();
    /**
     * Set by attach and cleared by detach; while null, requests and rationale queries answer
     * immediately.
     */
    private Activity activity;
    private ActivityPluginBinding activityBinding;

    public PermissionBase(
            Context context,
            int requestCode,
            String displayName,
            boolean debugEnabled) {
        this.context = context;
        this.requestCode = requestCode;
        this.displayName = displayName;
        this.debugEnabled = debugEnabled;
    }

    // LISTENERS

    private final PluginRegistry.RequestPermissionsResultListener permissionListener =
            new PluginRegistry.RequestPermissionsResultListener() {
                @Override
                public boolean onRequestPermissionsResult(int id, String[] permissions, int[] results) {
                    // Returning true tells the binding that the answer was consumed;
                    // handlePermissionResult decides that by request code.
                    return handlePermissionResult(id, permissions, results);
                }
            };

    // FOR V2 PLUGINS

    public void attach(ActivityPluginBinding activityPluginBinding) {
        activity = activityPluginBinding.getActivity();
        activityBinding = activityPluginBinding;
        // The listener is a single field instance, so detach removes exactly what was added here.
        activityBinding.addRequestPermissionsResultListener(permissionListener);
    }

    public void detach() {
        if (activityBinding != null) {
            // When not attached, detach only clears the fields, because the binding check skips
            // the removal.
            activityBinding.removeRequestPermissionsResultListener(permissionListener);
        }
        activity = null;
        activityBinding = null;
    }

    // PLUGIN FEATURES

    // Reports whether the related service is enabled.
    public abstract void isServiceEnabled(MethodChannel.Result result);

    // Runtime permission to use, or null if there is none.
    public abstract String permissionName();

    public boolean hasPermission(String permission) {
        // Delegates to the shared PermissionManifest instance with this context; StoragePermission
        // uses the answer to choose which storage permission to name.
        return PermissionManifest.getInstance().isDeclared(context, permission);
    }

    public void shouldShowRationale(MethodChannel.Result result) {
        if (this.activity == null) {
            log("Unable to detect current Activity.");
            result.success(false);
            return;
        }

        // permissionName is evaluated on every query, so subclass lookups such as
        // StoragePermission's manifest check run each time.
        String permName = permissionName();
        if (permName != null) {
            // whether the user has declined the permission before.
            result.success(ActivityCompat.shouldShowRequestPermissionRationale(this.activity, permName));
        } else {
            // false for all other cases.
            result.success(false);
        }
    }

    /**
     * Answers immediately with STATUS_GRANTED or STATUS_DENIED, except when the dialog must be
     * shown; then the result is answered later by notifyResults.
     */
    public void requestPermission(MethodChannel.Result result) {
        if (activity == null) {
            log("Unable to detect current Activity.");
            result.success("STATUS_DENIED");
            return;
        }

        String permissionName = permissionName();
        if (permissionName != null) {
            // From API 23 (M) grants are checked at run time against the Activity; below that only
            // the install-time grant exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permissionState = ContextCompat.checkSelfPermission(activity,
                        permissionName);
                if (permissionState == PackageManager.PERMISSION_GRANTED) {
                    // already granted.
                    result.success("STATUS_GRANTED");
                } else {
                    // we need to request permission.
                    pendingResults.add(result);
                    // The outcome comes back through permissionListener with this requestCode. A
                    // single permission is requested, which is why handlePermissionResult reads
                    // only index 0.
                    ActivityCompat.requestPermissions(
                            activity,
                            new String[]{
                                    permissionName,
                            },
                            requestCode);
                }
            } else {
                // pre-Marshmallow granting of permissions
                // occurred during the app install process.
                result.success("STATUS_GRANTED");
            }
        } else {
            // no permission to request.
            result.success("STATUS_DENIED");
        }
    }

    /**
     * Unlike requestPermission, this needs only the context, not an Activity, and never queues a
     * result. Example: StoragePermission with neither storage permission found yields a null name
     * and falls through to STATUS_DENIED.
     */
    public void checkPermissionStatus(MethodChannel.Result result) {
        if (context == null) {
            log("Unable to detect current Activity.");
            result.success("STATUS_DENIED");
            return;
        }

        String permissionName = permissionName();
        if (permissionName != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // pre-Marshmallow granting of permissions
                // occurred during the app install process.
                result.success("STATUS_GRANTED");
            } else {
                // Granted answers return early; any other state falls through to the denied answer
                // below.
                int permissionState = ContextCompat.checkSelfPermission(context,
                        permissionName);
                // permission has been granted.
                if (permissionState == PackageManager.PERMISSION_GRANTED) {
                    result.success("STATUS_GRANTED");
                    return;
                }
            }
        }
        // Either permission name was not found,
        // or PackageManager is not approving this.
        result.success("STATUS_DENIED");
    }

    public void notifyResults(String resultMessage) {
        if (pendingResults.size() == 0) {
            // nobody was waiting for the results.
            return;
        }
        // Every waiting caller receives the same message, since all of them asked for the same
        // permission.
        for (MethodChannel.Result result : pendingResults) {
            result.success(resultMessage);
        }
        // A MethodChannel result may be answered only once, so leaving entries would answer them
        // again on the next outcome.
        pendingResults.clear();
    }

    /**
     * Only the first grant entry counts; an empty array counts as denied. Example: code 30 with
     * {PERMISSION_GRANTED} gives STATUS_GRANTED, while code 30 with {} gives STATUS_DENIED.
     */
    public boolean handlePermissionResult(int requestsCode, String[] permissions, int[] grantResults) {
        // catch if we got a result from a different source.
        if (requestsCode == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission was granted
                notifyResults("STATUS_GRANTED");
                return true;
            } else {
                // permission was denied
                notifyResults("STATUS_DENIED");
                return true;
            }
        }
        // Other codes return false so other listeners on the same binding can handle them.
        return false;
    }

    // DEBUGGING TOOLS

    public void log(String message) {
        // Each subclass passes true for debugEnabled, so messages appear under the tag
        // "[ANDROID:Plugin]" as, for example, "[StoragePermission] message".
        if (this.debugEnabled) {
            Log.d("[ANDROID:Plugin]",
                    "[" + displayName + "Permission] " + message);
        }
    }
}
