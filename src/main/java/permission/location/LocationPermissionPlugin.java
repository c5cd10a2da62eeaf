/*
 * Connects the location permission to the Flutter plugin lifecycle. The permission object and its
 * handler are created when the engine attaches, and the handler then listens on a named channel.
 * Activity attach and reattach give the permission the activity binding, and both activity
 * detaches take it back. Engine detach stops listening and nulls both fields.
 */
package permission.location;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodChannel;

public class LocationPermissionPlugin implements FlutterPlugin, ActivityAware {

  private LocationPermission locationPermission;
  private LocationMethodCallHandler methodHandler;


  @Override
  public void onAttachedToActivity(ActivityPluginBinding activityPluginBinding) {
    // The null check covers activity callbacks that arrive while no engine is attached.
    if(locationPermission != null)
       locationPermission.attach(activityPluginBinding);
  }

  @Override
  public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
    locationPermission = new LocationPermission(flutterPluginBinding.getApplicationContext());
    methodHandler = new LocationMethodCallHandler(locationPermission);
    // The channel name must match the one used on the Dart side.
    methodHandler.startListening(new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "example.permissions/flutter_location_permission"));
  }

  @Override
  public void onDetachedFromActivity() {
    if(locationPermission != null)
      locationPermission.detach();
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    if(locationPermission != null)
      locationPermission.detach();
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    if (methodHandler != null)
      methodHandler.stopListening();
    // Stopping comes before clearing, so the channel no longer routes calls to a dropped handler.
    methodHandler = null;
    locationPermission = null;
  }

  @Override
  public void onReattachedToActivityForConfigChanges(ActivityPluginBinding activityPluginBinding) {
    if(locationPermission != null)
      locationPermission.attach(activityPluginBinding);
  }

}
