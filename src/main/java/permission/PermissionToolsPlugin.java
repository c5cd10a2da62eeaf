/*
 * Registers a handler on the permission-tools channel through the older Registrar API; every call
 * it receives is answered as not implemented.
 */
package permission;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class PermissionToolsPlugin implements MethodChannel.MethodCallHandler {
    public static void register(PluginRegistry.Registrar registrar) {
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "br.com.gafbr/flutter_permission_tools");

        channel.setMethodCallHandler(new PermissionToolsPlugin());
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Any method name lands here, including those the other handlers accept.
        result.notImplemented();
    }
}
