/*
 * Connects the photo permission to the Flutter engine lifecycle. Engine attach builds the
 * permission from the application context and a handler listening on the photo channel. The
 * activity callbacks pass the binding on to the permission, and engine detach unregisters the
 * channel and drops both objects.
 */
package photo;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodChannel;

public class PhotoPlugin
        implements FlutterPlugin, ActivityAware {

    // PHOTO ATTRIBUTES
    private PhotoPermission photoPermission;
    private PhotoHandler photoHandler;

    @Override
    public void onAttachedToActivity(ActivityPluginBinding activityPluginBinding) {
        // Skipped if the engine binding has not created the permission or has already cleared it.
        if (photoPermission != null) {
            photoPermission.attach(activityPluginBinding);
        }
    }

    @Override
    public void onDetachedFromActivity() {
        if (photoPermission != null) {
            photoPermission.detach();
        }
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding activityPluginBinding) {
        // A config change brings a new Activity, so the binding is attached again after the
        // config-change detach.
        if (photoPermission != null) {
            photoPermission.attach(activityPluginBinding);
        }
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        if (photoPermission != null) {
            photoPermission.detach();
        }
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        // The permission must exist before the handler, which takes it in its constructor.
        photoPermission = new PhotoPermission(flutterPluginBinding.getApplicationContext());
        photoHandler = new PhotoHandler(photoPermission);
        // Calls on this channel now reach PhotoHandler.onMethodCall.
        photoHandler.startListening(new MethodChannel(flutterPluginBinding.getBinaryMessenger(),
                "br.com.gafbr/flutter_photo_permission"));
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding flutterPluginBinding) {
        // Unregister before dropping the handler so the channel stops routing calls to it.
        if (photoHandler != null) {
            photoHandler.stopListening();
            photoHandler = null;
        }
        photoPermission = null;
    }
}
