/*
 * Connects the camera permission to the Flutter plugin lifecycle. Engine attachment creates the
 * permission object and its handler, then starts listening on a named method channel. Activity
 * attach and reattach pass the activity binding to the permission object, and both kinds of
 * activity detach release it. Engine detachment stops listening and drops both references, which
 * is why every activity callback checks for null first.
 */
package permission.camera;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodChannel;

public class CameraPermissionPlugin implements FlutterPlugin, ActivityAware {

  private CameraPermission cameraPermission;
  private CameraMethodCallHandler methodHandler;


  @Override
  public void onAttachedToActivity(ActivityPluginBinding activityPluginBinding) {
    if(cameraPermission != null)
       cameraPermission.attach(activityPluginBinding);
  }

  @Override
  public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
    cameraPermission = new CameraPermission(flutterPluginBinding.getApplicationContext());
    methodHandler = new CameraMethodCallHandler(cameraPermission);
    // The Dart side must use this exact channel name for its calls to reach the handler.
    methodHandler.startListening(new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "example.permissions/flutter_camera_permission"));
  }

  @Override
  public void onDetachedFromActivity() {
    if(cameraPermission != null)
      cameraPermission.detach();
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    if(cameraPermission != null)
      cameraPermission.detach();
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    if (methodHandler != null)
      methodHandler.stopListening();
    // The fields are cleared after listening stops, so a later engine attach builds fresh objects
    // and late activity callbacks do nothing.
    methodHandler = null;
    cameraPermission = null;
  }

  @Override
  public void onReattachedToActivityForConfigChanges(ActivityPluginBinding activityPluginBinding) {
    if(cameraPermission != null)
      cameraPermission.attach(activityPluginBinding);
  }

}
