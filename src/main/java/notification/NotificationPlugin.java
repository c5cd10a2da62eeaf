/*
 * Connects the notification permission to the Flutter engine lifecycle. On engine attach it builds
 * the permission from the application context, plus a handler that listens on the notification
 * method channel. The activity attach, detach and config-change callbacks pass the
 * ActivityPluginBinding on to the permission so it can reach the current Activity. Engine detach
 * unregisters the channel and drops both objects, after which the activity callbacks do nothing
 * because of their null checks.
 */
package notification;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodChannel;

public class NotificationPlugin
        implements FlutterPlugin, ActivityAware {

    // NOTIFICATION ATTRIBUTES
    private NotificationPermission notificationPermission;
    private NotificationHandler notificationHandler;

    @Override
    public void onAttachedToActivity(ActivityPluginBinding activityPluginBinding) {
        // Skipped if the engine binding has not created the permission yet or has already cleared
        // it.
        if (notificationPermission != null) {
            notificationPermission.attach(activityPluginBinding);
        }
    }

    @Override
    public void onDetachedFromActivity() {
        if (notificationPermission != null) {
            notificationPermission.detach();
        }
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding activityPluginBinding) {
        // A config change such as rotation brings a new Activity, so the binding is attached again
        // after the matching config-change detach removed the old listener.
        if (notificationPermission != null) {
            notificationPermission.attach(activityPluginBinding);
        }
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        if (notificationPermission != null) {
            notificationPermission.detach();
        }
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        // Order matters: the handler takes the permission in its constructor, so the permission
        // must exist first.
        notificationPermission = new NotificationPermission(flutterPluginBinding.getApplicationContext());
        notificationHandler = new NotificationHandler(notificationPermission);
        // From here on, calls on this channel are dispatched to the handler's onMethodCall.
        notificationHandler.startListening(new MethodChannel(flutterPluginBinding.getBinaryMessenger(),
                "br.com.gafbr/flutter_notification_permission"));
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding flutterPluginBinding) {
        // Unregister before dropping the handler so the channel stops routing calls to it.
        if (notificationHandler != null) {
            notificationHandler.stopListening();
            notificationHandler = null;
        }
        notificationPermission = null;
    }
}
