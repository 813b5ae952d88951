/*
 * Launches MainActivity, the Flutter host screen, and checks three effects of its setup: the
 * channel field on UMConfigure, the handler the Dart executor holds under the activity's channel
 * name, and the activity stored in the AuthUtil singleton.
 */
package com.lantalix.AIWord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugins.webviewflutter.q;
import com.umeng.commonsdk.UMConfigure;

import util.AuthUtil;

/** J32: the Flutter host screen pre-initialises UMeng, sets q as its channel's handler and gives AuthUtil the activity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchConfiguresUMengTheHandlerAndAuthUtil() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("huawei", UMConfigure.sChannel);

        // the handler the engine's messenger holds for the channel's name
        Field engine = FlutterActivity.class.getDeclaredField("flutterEngine");
        engine.setAccessible(true);
        DartExecutor dart = ((FlutterEngine) engine.get(activity)).getDartExecutor();
        Field handlers = DartExecutor.class.getDeclaredField("handlers");
        handlers.setAccessible(true);
        assertTrue(((Map<?, ?>) handlers.get(dart)).get(activity.getChannelName()) instanceof q);

        // From Java, the Kotlin companion's lazy instance is reached through
        // Companion.getInstance().getValue(), which creates it on first access.
        assertSame(activity, AuthUtil.Companion.getInstance().getValue().getActivity());
    }
}
