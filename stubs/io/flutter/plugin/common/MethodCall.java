// Stand-in for Flutter's embedding API (io.flutter), which no registry serves: only what this
// plugin and its host call.
package io.flutter.plugin.common;

public class MethodCall {
    public final String method;

    public MethodCall(String method) {
        this.method = method;
    }
}
