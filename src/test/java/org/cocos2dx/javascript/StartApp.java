/*
 * Runs the app interactively: main hands this class to JUnit so Robolectric builds the app
 * sandbox, then run follows the launch intent and reads commands until input ends or no screen is
 * left. screens is a stack of activity controllers with the visible one on top. follow pushes each
 * activity the app starts within its own package and stops the one below; settle drains the main
 * looper, prints new toasts and dialogs and repeats while activities keep being started;
 * closeFinished then destroys finished screens and brings back the one now on top. Intents for
 * other packages are only printed.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

/**
 * The start command (not a test): starts the app under Robolectric as Android does and plays
 * Android's part, then reads lines from standard input: "click NAME" clicks the view with that id
 * on the screen, or the button with that text on the open dialog; "back" presses back; any other
 * line, "METHOD ARGS", is a call that the game's script makes on JsJavaBridge.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Robolectric's application for this run, taken from the manifest.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * How many toasts have been printed already, so each one is announced once.
     */
    private int toastsShown;
    /**
     * The last dialog printed, compared by identity so the same dialog is not announced twice.
     */
    private Dialog dialogShown;

    public static void main(String[] args) {
        // Exit code 0 only when run passed; errors from commands are caught inside run, so only
        // failures while starting or settling fail it.
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Every Log call is echoed to standard output, so the scripts sent to the game and the SDK
        // calls show up as they happen.
        ShadowLog.stream = System.out;
        System.out.println("application: " + app.getClass().getName());
        follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Stops at end of input or once every screen has closed.
        for (String line = in.readLine(); line != null && !screens.isEmpty(); line = in.readLine()) {
            if (line.trim().isEmpty()) continue;
            System.out.println("> " + line.trim());
            // A bad command prints its error and reading goes on.
            try {
                step(line.trim());
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            // Runs even after a failed command, so anything that command started is still
            // followed.
            settle();
        }
    }

    private void step(String line) throws Exception {
        // Splits off the command only, e.g. callPlatformFunc {"func":"alert", "msg":"a b"} keeps
        // the JSON with its spaces in rest.
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        // The loop in run only calls step while screens is non-empty, so peek finds the top
        // screen.
        Activity screen = screens.peek().get();
        if (words[0].equals("back")) {
            // Both a down and an up event are sent, as a real key press does.
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (words[0].equals("click")) {
            click(screen, rest);
        } else {
            callBridge(words[0], rest);
        }
    }

    private void click(Activity screen, String name) {
        // A showing dialog's button text is tried before view ids, so a dialog button shadows a
        // view id with the same name.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                Button button = ((AlertDialog) dialog).getButton(which);
                if (button != null && button.getText().toString().equals(name)) {
                    button.performClick();
                    return;
                }
            }
        }
        // getIdentifier returns 0 when no id has that name; findViewById then searches only the
        // activity's own views.
        int id = screen.getResources().getIdentifier(name, "id", screen.getPackageName());
        View view = id == 0 ? null : screen.findViewById(id);
        if (view == null) throw new IllegalArgumentException("nothing to click named " + name);
        view.performClick();
    }

    /** Calls JsJavaBridge's static METHOD: one string parameter takes the rest of the line. */
    private static void callBridge(String name, String rest) throws Exception {
        // getMethods lists public methods in no set order, so with overloads of equal arity the
        // first one met wins.
        for (Method method : JsJavaBridge.class.getMethods()) {
            if (!method.getName().equals(name)) continue;
            Class<?>[] types = method.getParameterTypes();
            // A one-parameter method gets the whole rest; otherwise words are split on whitespace,
            // e.g. "showToast saved 0" gives "saved" and 0, and a method with no parameters needs
            // an empty rest.
            String[] words = types.length == 1 ? new String[] {rest} : rest.isEmpty() ? new String[0] : rest.split("\\s+");
            if (words.length != types.length) continue;
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // int parameters are parsed with Integer.parseInt, which throws
                // NumberFormatException on a non-number; every other parameter gets the word as a
                // String.
                args[i] = types[i] == int.class ? Integer.parseInt(words[i]) : words[i];
            }
            // The receiver is null because the bridge methods are static.
            Object result = method.invoke(null, args);
            if (method.getReturnType() != void.class) System.out.println("= " + result);
            return;
        }
        throw new IllegalArgumentException("JsJavaBridge has no " + name + " for these arguments");
    }

    /** Runs the main looper to its end and follows what the app opened, as Android does. */
    private void settle() throws Exception {
        while (true) {
            // Runs queued main-thread work, such as runOnUiThread posts, before looking at what it
            // produced.
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
            List<Toast> toasts = shadowOf(app).getShownToasts();
            // Only the latest toast's text is printed, even when several came in one pass.
            if (toasts.size() > toastsShown) {
                toastsShown = toasts.size();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != dialogShown && dialog != null && dialog.isShowing()) {
                dialogShown = dialog;
                ShadowAlertDialog shadow = dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog) : null;
                System.out.println("dialog: " + (shadow == null ? dialog : shadow.getTitle() + " / " + shadow.getMessage()));
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            // Loops because a new screen may start another at once, e.g. SplashActivity starts
            // AppActivity in its onCreate.
            if (next == null) break;
            follow(next);
        }
        closeFinished();
    }

    private void follow(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        // Intents with no explicit component, such as openURL's ACTION_VIEW, or for other packages
        // are printed instead of opened.
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            System.out.println("intent: " + intent + " " + intent.getDataString());
            return;
        }
        if (!screens.isEmpty()) {
            // The old top loses focus, pauses and stops before the new screen is built.
            screens.peek().windowFocusChanged(false).pause().stop();
        }
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        // setup plus focus brings the new screen to the same state as a shown activity.
        screens.push(Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true));
        System.out.println("screen: " + type.getSimpleName());
    }

    /** Destroys the screens that finished; the one below comes back, or the app is closed. */
    private void closeFinished() {
        // Recorded before any removal, to tell afterwards whether the top changed.
        ActivityController<? extends Activity> top = screens.peek();
        // An ArrayDeque iterates from the top down, and removing through the iterator is allowed.
        for (Iterator<ActivityController<? extends Activity>> it = screens.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> screen = it.next();
            if (!screen.get().isFinishing()) continue;
            // Only the top screen is still resumed; those below were already stopped by follow, so
            // they are just destroyed.
            if (screen == top) screen.windowFocusChanged(false).pause().stop();
            screen.destroy();
            it.remove();
        }
        if (screens.isEmpty()) {
            System.out.println("screen: none, the app is closed");
        } else if (screens.peek() != top) {
            // The newly exposed screen was stopped, so it is restarted, resumed and given focus
            // again.
            screens.peek().restart().resume().windowFocusChanged(true);
            System.out.println("screen: " + screens.peek().get().getClass().getSimpleName());
        }
    }
}
