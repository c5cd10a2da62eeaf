package notification;

import permission.PermissionChannelHandler;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class NotificationHandler extends PermissionChannelHandler {
    public NotificationHandler(NotificationPermission notificationPermission) {
        super(notificationPermission);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        permission.log(call.method);
        if (call.method.equals("checkPermissionStatus")) {
            // No permission of its own, always reported as granted.
            result.success("STATUS_GRANTED");
        } else if (call.method.equals("shouldShowRequestPermissionRationale")) {
            // there's no normal permission, so no rationale. Always false.
            result.success(false);
        } else if (call.method.equals("isServiceEnabled")) {
            permission.isServiceEnabled(result);
        } else if (call.method.equals("requestPermission")) {
            // Nothing to request, always reported as granted.
            result.success("STATUS_GRANTED");
        } else {
            result.notImplemented();
        }
    }
}
