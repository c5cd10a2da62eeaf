/*
 * Serves the photo permission channel. Status and request always answer STATUS_GRANTED and
 * rationale answers false, without consulting PhotoPermission; only isServiceEnabled is passed on
 * to it.
 */
package photo;

import permission.PermissionChannelHandler;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class PhotoHandler extends PermissionChannelHandler {
    public PhotoHandler(PhotoPermission photoPermission) {
        super(photoPermission);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Each method name is logged first; PhotoPermission turns debug on, so it reaches Logcat.
        permission.log(call.method);
        if (call.method.equals("checkPermissionStatus")) {
            // No permission of its own.
            result.success("STATUS_GRANTED");
        } else if (call.method.equals("shouldShowRequestPermissionRationale")) {
            // No permission of its own. Always false.
            result.success(false);
        } else if (call.method.equals("isServiceEnabled")) {
            // PhotoPermission answers true here.
            permission.isServiceEnabled(result);
        } else if (call.method.equals("requestPermission")) {
            // Nothing to request, always reported as granted.
            result.success("STATUS_GRANTED");
        } else {
            // Unknown method names get notImplemented, which the Dart side sees as a
            // missing-plugin error.
            result.notImplemented();
        }
    }
}
