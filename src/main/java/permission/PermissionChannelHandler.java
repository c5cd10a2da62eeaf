/*
 * Base for the per-permission method-call handlers. It keeps the PermissionBase that subclasses
 * call from onMethodCall, and owns at most one MethodChannel, registering itself there in
 * startListening and unregistering in stopListening.
 */
package permission;

import io.flutter.plugin.common.MethodChannel;

public abstract class PermissionChannelHandler implements MethodChannel.MethodCallHandler {

    public PermissionBase permission;
    private MethodChannel channel;

    public PermissionChannelHandler(PermissionBase permission) {
        this.permission = permission;
    }

    public void startListening(MethodChannel methodChannel) {
        // A second start first unregisters the old channel so it stops sending calls here.
        if (channel != null) {
            this.permission.log("Setting a method call handler before the last was disposed.");
            stopListening();
        }

        channel = methodChannel;
        channel.setMethodCallHandler(this);
    }

    public void stopListening() {
        // Stopping when no channel is held only logs and returns.
        if (channel == null) {
            this.permission.log("Tried to stop listening when no MethodChannel had been initialized.");
            return;
        }
        channel.setMethodCallHandler(null);
        channel = null;
    }
}
