/*
 * Supplies the camera details to the shared permission base: request code 32, the label "Camera",
 * a manifest lookup for the CAMERA permission, and a service check.
 */
package permission.camera;

import android.Manifest;
import android.content.Context;

import io.flutter.plugin.common.MethodChannel;

import permission.PermissionBase;

public class CameraPermission extends PermissionBase {

  private static int requestCode = 32;
  private static String permissionName = Manifest.permission.CAMERA;

  public CameraPermission(Context context) {
    super(context, requestCode,"Camera",true);
  }

  @Override
  public String permissionName() {
    if (hasPermission(permissionName)) {
      log("Found " + permissionName);
      return permissionName;
    }

    log("You need to define " + permissionName + " in app manifest");
    // A null name means the CAMERA permission was not found by the lookup.
    return null;
  }


  @Override
  public void isServiceEnabled(MethodChannel.Result result) {
    // Answers true at once without consulting the device or context.
    result.success(true);
  }

}
