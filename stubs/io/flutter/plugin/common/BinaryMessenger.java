// Stand-in for Flutter's BinaryMessenger (io.flutter.plugin.common, not served): delivers method calls to the handler set for a channel name.
package io.flutter.plugin.common;

/**
 * Keeps one handler per channel name. A call sent to a name reaches that name's handler; a name
 * with no handler answers notImplemented. (No Dart side runs here: calls come from this process.)
 */
public interface BinaryMessenger {
    void send(String channel, MethodCall call, MethodChannel.Result result);

    /** Sets the handler for channel; null removes it. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
