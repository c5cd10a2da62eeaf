/*
 * Reports whether the app's notifications are enabled, using NotificationManagerCompat on the
 * context given at construction. There is no runtime permission, so permissionName yields null and
 * the inherited request and status methods take their no-permission branches.
 */
package notification;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import io.flutter.plugin.common.MethodChannel;
import permission.PermissionBase;

public class NotificationPermission extends PermissionBase {
    public NotificationPermission(Context context) {
        // Request code -1 never reaches the system, because a null permission name stops
        // requestPermission before any request.
        super(context, -1, "Notification", true);
    }

    @Override
    public String permissionName() {
        // Notifications don't have a normal permission to check.
        return null;
    }

    @Override
    public void isServiceEnabled(MethodChannel.Result result) {
        // Only the context is needed here, so this works without an attached Activity.
        if (this.context == null) {
            log("Unable to detect current Activity.");
            result.success(false);
            return;
        }

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        if (notificationManagerCompat == null) {
            result.success(false);
            return;
        }

        result.success(notificationManagerCompat.areNotificationsEnabled());
    }
}
