/*
 * A single shared instance answers, for a given context, whether the package's requested
 * permissions contain an exact match for the permission string, reading them from the package
 * manager with the GET_PERMISSIONS flag.
 */
package permission;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

// Tells whether the app's manifest declares a permission.
public class PermissionManifest {
    private static final PermissionManifest instance = new PermissionManifest();

    public static PermissionManifest getInstance() {
        return instance;
    }

    public boolean isDeclared(Context context, String permission) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // A package that requests no permissions reports null here, which counts as
            // undeclared.
            if (info.requestedPermissions == null) {
                return false;
            }
            for (String requested : info.requestedPermissions) {
                if (requested.equals(permission)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package can't be found, the exception is logged and the method falls through
            // to false.
            e.printStackTrace();
        }
        return false;
    }
}
