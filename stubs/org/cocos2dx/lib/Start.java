/*
 * The start: stands in for the engine and its scripts. Run under Robolectric, it launches
 * AppActivity as Android does, then reads script calls from standard input, one a line:
 *   org/cocos2dx/javascript/google/GoogleDB saveData {"lv":3}
 * calls that public static method with String arguments (the last taking the rest of the line),
 * prints its return value and runs the main looper until it is idle;
 *   result CODE key=value ...
 * answers the screen the app last started for a result with that code and those extras.
 * The app's log, with the lines handed to the scripts, and its toasts go to standard output.
 */
package org.cocos2dx.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Start {
    /** The device's ANDROID_ID; -Dandroid.id gives another. */
    public static final String ANDROID_ID = System.getProperty("android.id", "a1b2c3d4e5f60718");

    /** Gives the device its ANDROID_ID and launches the app's launcher activity. */
    public static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers the screen that the activity last started for a result. */
    public static void answer(Activity activity, int resultCode, Intent data) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult last = shadow.getNextStartedActivityForResult();
        for (ShadowActivity.IntentForResult next; (next = shadow.getNextStartedActivityForResult()) != null; ) {
            last = next;
        }
        if (last == null) {
            throw new IllegalStateException("no screen was started for a result");
        }
        shadow.receiveResult(last.intent, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls the public static method that a script line names; returns what it returns. */
    public static Object call(String line) throws Exception {
        String[] words = line.trim().split("\\s+", 3);
        Class<?> type = Class.forName(words[0].replace('/', '.'));
        for (Method method : type.getMethods()) {
            if (method.getName().equals(words[1]) && Modifier.isStatic(method.getModifiers())) {
                int count = method.getParameterCount();
                String rest = words.length > 2 ? words[2] : "";
                Object[] args = count == 0 ? new Object[0] : rest.split("\\s+", count);
                if (args.length < count) {
                    throw new IllegalArgumentException(words[1] + " takes " + count + " arguments");
                }
                Object result = method.invoke(null, args);
                shadowOf(Looper.getMainLooper()).idle();
                return result;
            }
        }
        throw new NoSuchMethodException(line);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Activity activity = launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            int toasts = ShadowToast.shownToastCount();
            try {
                if (line.startsWith("result ")) {
                    String[] words = line.trim().split("\\s+");
                    Intent data = new Intent();
                    for (int i = 2; i < words.length; i++) {
                        String[] pair = words[i].split("=", 2);
                        data.putExtra(pair[0], pair.length > 1 ? pair[1] : "");
                    }
                    answer(activity, Integer.parseInt(words[1]), data);
                } else {
                    Object result = call(line);
                    if (result != null) {
                        System.out.println("= " + result);
                    }
                }
            } catch (InvocationTargetException e) {
                System.out.println("! " + e.getCause());
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            if (ShadowToast.shownToastCount() > toasts) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }
}
