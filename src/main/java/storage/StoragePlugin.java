/*
 * Connects the storage permission to the Flutter engine lifecycle. Engine attach builds the
 * permission from the application context and a handler on the storage channel. The activity
 * callbacks give the permission its Activity, which storage requests and rationale queries need,
 * and engine detach unregisters the channel and drops both objects.
 */
package storage;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodChannel;

public class StoragePlugin
        implements FlutterPlugin, ActivityAware {

    // STORAGE ATTRIBUTES
    private StoragePermission storagePermission;
    private StorageHandler storageHandler;

    @Override
    public void onAttachedToActivity(ActivityPluginBinding activityPluginBinding) {
        if (storagePermission != null) {
            // Attaching registers the listener that answers pending storage requests; it is
            // skipped if no permission exists.
            storagePermission.attach(activityPluginBinding);
        }
    }

    @Override
    public void onDetachedFromActivity() {
        if (storagePermission != null) {
            storagePermission.detach();
        }
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding activityPluginBinding) {
        // A config change brings a new Activity, so the binding is attached again after the
        // config-change detach.
        if (storagePermission != null) {
            storagePermission.attach(activityPluginBinding);
        }
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // Removes the listener; a request left pending stays queued until a later answer with code
        // 30 arrives.
        if (storagePermission != null) {
            storagePermission.detach();
        }
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        // The permission must exist before the handler, which takes it in its constructor.
        storagePermission = new StoragePermission(flutterPluginBinding.getApplicationContext());
        storageHandler = new StorageHandler(storagePermission);
        // Calls on this channel now reach StorageHandler.onMethodCall.
        storageHandler.startListening(new MethodChannel(flutterPluginBinding.getBinaryMessenger(),
                "br.com.gafbr/flutter_storage_permission"));
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding flutterPluginBinding) {
        // Unregister before dropping the handler so the channel stops routing calls to it.
        if (storageHandler != null) {
            storageHandler.stopListening();
            storageHandler = null;
        }
        storagePermission = null;
    }
}
