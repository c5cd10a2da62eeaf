/*
 * Names the storage runtime permission for PermissionBase, choosing write access when the manifest
 * check finds it and read access otherwise. The storage service is reported as always enabled.
 */
package storage;

import android.Manifest;
import android.content.Context;

import io.flutter.plugin.common.MethodChannel;
import permission.PermissionBase;

public class StoragePermission extends PermissionBase {
    public StoragePermission(Context context) {
        // Request code 30 is what handlePermissionResult matches against the storage dialog's
        // answer.
        super(context, 30, "Storage", true);
    }

    @Override
    public String permissionName() {
        // WRITE_EXTERNAL_STORAGE is preferred, READ_EXTERNAL_STORAGE is the fallback.
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            log("Found '" + Manifest.permission.WRITE_EXTERNAL_STORAGE + '\'');
            return Manifest.permission.WRITE_EXTERNAL_STORAGE;
        } else if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            log("Found '" + Manifest.permission.READ_EXTERNAL_STORAGE + '\'');
            return Manifest.permission.READ_EXTERNAL_STORAGE;
        } else {
            log("You need to define either '" + Manifest.permission.WRITE_EXTERNAL_STORAGE + "' or '" + Manifest.permission.READ_EXTERNAL_STORAGE + "' in app manifest");
            // A null name makes checkPermissionStatus and requestPermission answer STATUS_DENIED
            // and shouldShowRationale answer false.
            return null;
        }
    }

    @Override
    public void isServiceEnabled(MethodChannel.Result result) {
        // Storage is always enabled.
        result.success(true);
    }
}
