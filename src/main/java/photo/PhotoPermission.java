/*
 * Supplies a photo permission that has no runtime permission name and a service reported as on.
 */
package photo;

import android.content.Context;

import io.flutter.plugin.common.MethodChannel;
import permission.PermissionBase;

public class PhotoPermission extends PermissionBase {
    public PhotoPermission(Context context) {
        // Request code -1 never reaches the system, because the null name stops requestPermission
        // first.
        super(context, -1, "Photo", true);
    }

    @Override
    public String permissionName() {
        // No runtime permission to check.
        return null;
    }

    @Override
    public void isServiceEnabled(MethodChannel.Result result) {
        // Always reported as enabled.
        result.success(true);
    }
}
