package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.lib.Start;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as the start does; each test then plays the scripts' calls. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void launch() {
        Start.launch();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The lines handed to the scripts so far. */
    protected static List<String> sent() {
        return logs(Cocos2dxJavascriptJavaBridge.TAG);
    }

    protected static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** Whether a line that starts so was logged under the tag. */
    protected static boolean logged(String tag, String start) {
        return logs(tag).stream().anyMatch(line -> line.startsWith(start));
    }
}
