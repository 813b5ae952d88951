// Stand-in for Flutter's DartExecutor (io.flutter.embedding.engine.dart, not served): the engine part that owns the BinaryMessenger.
package io.flutter.embedding.engine.dart;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * Its messenger keeps the channel handlers by name and calls them on the main thread: directly
 * when sent from the main thread, posted otherwise.
 */
public class DartExecutor {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final BinaryMessenger binaryMessenger = new BinaryMessenger() {
        // Hands the call to this process's own handler for the channel, while the library's
        // messenger sends encoded bytes to the Dart side.
        @Override
        public void send(final String channel, final MethodCall call, final MethodChannel.Result result) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                dispatch(channel, call, result);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(channel, call, result);
                    }
                });
            }
        }

        @Override
        public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
            synchronized (handlers) {
                if (handler == null) {
                    handlers.remove(channel);
                } else {
                    handlers.put(channel, handler);
                }
            }
        }
    };

    private void dispatch(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler;
        synchronized (handlers) {
            handler = handlers.get(channel);
        }
        if (handler != null) {
            handler.onMethodCall(call, result);
        } else if (result != null) {
            result.notImplemented();
        }
    }

    public BinaryMessenger getBinaryMessenger() {
        return binaryMessenger;
    }
}
