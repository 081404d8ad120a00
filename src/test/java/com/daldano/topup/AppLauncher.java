/*
 * Starts the app at the sign-in screen and, if the system properties give credentials, submits
 * them. It then follows each activity the current one starts until none appears for 5 seconds.
 * Last, it draws that activity's window into target/screen.png and prints its class with its
 * visible fragments.
 */
package com.daldano.topup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.daldano.topup.Activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: runs the app in Robolectric, its host here, against the backend stand-in. Run by the
 * README's start command alone (-Dtest=AppLauncher, and -Duser=... -Dpassword=... to sign in).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        AppDriver.freshStart();
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String user = System.getProperty("user");
        // Without a user property the launcher stays on the sign-in screen.
        if (user != null && !user.isEmpty()) {
            AppDriver.submitSignIn(activity, user, System.getProperty("password", ""));
        }
        Activity shown = activity;
        long settled = System.currentTimeMillis();
        // Every newly opened activity restarts the 5 second wait, so a chain of screens is
        // followed to its end.
        while (System.currentTimeMillis() - settled < 5000) {
            // With 0 ms this runs the main looper for 50 ms once and returns, since the condition
            // is already true.
            AppDriver.idleUntil(() -> true, 0);
            Activity next = AppDriver.next(shown);
            if (next != null) {
                shown = next;
                settled = System.currentTimeMillis();
            }
            Thread.sleep(100);
        }
        AppDriver.idleUntil(() -> true, 0);
        View root = shown.getWindow().getDecorView();
        // Sized to the laid-out decor view; the native graphics mode makes the drawing produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder fragments = new StringBuilder();
        for (Fragment fragment : ((AppCompatActivity) shown).getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) fragments.append(' ').append(fragment.getClass().getSimpleName());
        }
        System.out.println("Screen: " + shown.getClass().getSimpleName() + " showing" + fragments
                + "; saved target/screen.png");
    }
}
