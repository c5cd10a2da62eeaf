/*
 * Dispatches calls on the location method channel by method name to the inherited permission
 * object. The name is logged, then the status check, rationale query, service check or permission
 * request receives the Result and answers the caller.
 */
package permission.location;

import permission.PermissionChannelHandler;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class LocationMethodCallHandler extends PermissionChannelHandler {
  public LocationMethodCallHandler(LocationPermission permission)
  {
    super(permission);
  }
  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    permission.log(call.method);
    if (call.method.equals("checkPermissionStatus")) {
      permission.checkPermissionStatus(result);
    } else if (call.method.equals("shouldShowRequestPermissionRationale")) {
      permission.shouldShowRationale(result);
    } else if (call.method.equals("isServiceEnabled")) {
      permission.isServiceEnabled(result);
    } else if (call.method.equals("requestPermission")) {
      permission.requestPermission(result);
    } else {
      // Unrecognised names are answered with notImplemented rather than left unanswered.
      result.notImplemented();
    }
  }
}
