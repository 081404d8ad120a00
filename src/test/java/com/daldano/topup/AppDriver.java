package com.daldano.topup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daldano.topup.Activities.LoginActivity;
import com.daldano.topup.Activities.MainActivity;
import com.daldano.topup.utilities.BusSupply;
import com.daldano.topup.utilities.Utilities;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would, for the tests and the start: lets the main looper run in short
 * steps (its clock keeping pace) until the expected state shows, types, taps, and opens the
 * activities the app starts.
 */
public class AppDriver {

    /**
     * The stand-in with its first data, and the app's bus and ButterKnife's double-tap guard as a
     * fresh start leaves them (a test may end before the guard lets taps through again).
     */
    public static BackendStub freshStart() {
        // The bus singleton is dropped so no subscriber from an earlier test stays registered.
        ReflectionHelpers.setStaticField(BusSupply.class, "instance", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        BackendStub backend = BackendStub.start();
        backend.reset();
        return backend;
    }

    public static void idleUntil(BooleanSupplier shown, long millis) {
        // The deadline is wall-clock time, while the looper's clock moves 50 ms per step.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (shown.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("not shown within " + millis + " ms");
            try {
                // The real sleep gives work off the main looper, such as network replies, time to
                // finish.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idleUntil(BooleanSupplier shown) {
        idleUntil(shown, 10000);
    }

    /** Opens the activity that the given one started last, or returns null when it started none. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) return null;
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup runs the activity through create, start and resume.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void type(Activity activity, int textInputLayoutId, String text) {
        ((TextInputLayout) activity.findViewById(textInputLayoutId)).getEditText().setText(text);
    }

    /** Types the user name and password on the sign-in screen and taps the button. */
    public static void submitSignIn(Activity login, String user, String password) {
        type(login, R.id.inputLayoutEmail, user);
        type(login, R.id.inputLayoutPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /** Signs in, as a user activated before on this device, and returns the main screen. */
    public static MainActivity signIn(String user, String password) {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        Activity login = controller.get();
        // The user must be in the activated list before the sign-in tap.
        Utilities.addUserToActivatedList(login, user);
        submitSignIn(login, user, password);
        // A one-slot array lets the lambda keep the started activity.
        Activity[] main = {null};
        idleUntil(() -> (main[0] = next(login)) != null);
        // Covered by the main screen, the sign-in screen stops (and its fragment leaves the bus), as on a device.
        controller.pause().stop();
        return (MainActivity) main[0];
    }

    /** Taps the row of a list that shows the given text, scrolling down to it as a user would. */
    public static void tapRow(ViewGroup list, String text) {
        idleUntil(() -> {
            if (rowWith(list, text) != null) return true;
            // Half a screen per step keeps rows from being skipped; a list that never shows the
            // text fails after the timeout.
            list.scrollBy(0, list.getHeight() / 2);
            return false;
        });
        // Not null here: idleUntil returned only when the row was found.
        rowWith(list, text).performClick();
    }

    static View rowWith(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shows(row, text)) return row;
        }
        return null;
    }

    static boolean shows(View view, String text) {
        // Matches on contains, so a row showing more than the text still counts.
        if (view instanceof TextView) return ((TextView) view).getText().toString().contains(text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Waits until the main screen holds a fragment of the given type with its view, and returns it. */
    public static <T extends Fragment> T showing(AppCompatActivity activity, Class<T> type) {
        idleUntil(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_holder))
                && activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_holder).isResumed());
        return type.cast(activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_holder));
    }

    /** Waits for the dialog shown last to show the text, and returns it. */
    public static Dialog dialogWith(String text) {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the dialog that shows the text, types the input into its field (if given) and taps OK. */
    public static void answer(String text, String input) {
        Dialog dialog = dialogWith(text);
        // When input is given, the dialog must hold an EditText, since field returns null
        // otherwise.
        if (input != null) field(dialog.getWindow().getDecorView()).setText(input);
        dialog.findViewById(android.R.id.button1).performClick();
    }

    static EditText field(View view) {
        if (view instanceof EditText) return (EditText) view;
        // Depth first, so the first EditText in layout order is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
