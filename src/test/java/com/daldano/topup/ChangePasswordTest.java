/*
 * Exercises the change password screen of a signed-in customer, opened from the navigation drawer.
 * Each test fills the three fields through save, which triggers the toolbar's Save menu item.
 * Tests then check the dialog shown, the backend account's password and, on success, the password
 * kept in Preferences. The failure cases check that the backend password keeps its starting value,
 * cus1234.
 */
package com.daldano.topup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;

import com.daldano.topup.Activities.MainActivity;
import com.daldano.topup.utilities.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    BackendStub backend;
    MainActivity main;

    @Before
    public void setUp() {
        backend = AppDriver.freshStart();
        main = AppDriver.signIn("customer1", "cus1234");
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_change_passowrd, 0);
        // Performing the drawer menu's action opens the form without opening the drawer, and the
        // wait lasts until the form's old password field is attached.
        AppDriver.idleUntil(() -> main.findViewById(R.id.inputLayoutOldPassword) != null);
    }

    @Test
    public void savesTheNewPasswordAndGoesBack() {
        save("cus1234", "fresh567", "fresh567");
        AppDriver.dialogWith(main.getString(R.string.password_changed_successfully));
        assertEquals("fresh567", backend.account("customer1").password);
        // The backend account and the locally kept password must both hold the new value.
        assertEquals("fresh567", Preferences.readPreferenceString(main, "USER_PASSWORD"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the success dialog leaves the screen, and the test sees this as the old
        // password field dropping out of the activity.
        AppDriver.idleUntil(() -> main.findViewById(R.id.inputLayoutOldPassword) == null);
    }

    @Test
    public void anEmptyFieldAndADifferentConfirmationAreRefused() {
        // Two faults at once: an empty old password, and a confirmation that differs from the new
        // password in its last character.
        save("", "fresh567", "fresh568");
        TextInputLayout old = main.findViewById(R.id.inputLayoutOldPassword);
        AppDriver.idleUntil(() -> main.getString(R.string.old_password_required).equals(old.getError()));
        assertEquals(main.getString(R.string.confirm_not_match),
                ((TextInputLayout) main.findViewById(R.id.inputLayoutConfirmPassword)).getError());
        // When validation fails, no dialog of any kind may appear, neither success nor error.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aWrongOldPasswordShowsItsMessage() {
        save("wrong12", "fresh567", "fresh567");
        AppDriver.dialogWith(main.getResources().getStringArray(R.array.error_status_codes)[4]);
        // The rejected change leaves the backend password as it was.
        assertEquals("cus1234", backend.account("customer1").password);
    }

    @Test
    public void aChangeRefusedForAnExpiredSessionShowsTheError() {
        // The token is replaced before the request, so the app shows its generic error rather than
        // a status code message, and the password stays unchanged.
        Preferences.writePreferenceString(main, "SERVICE_ACCESS_TOKEN", "expired");
        save("cus1234", "fresh567", "fresh567");
        AppDriver.dialogWith(main.getString(R.string.an_error_occured));
        assertEquals("cus1234", backend.account("customer1").password);
    }

    /** Types the old, new and confirmed passwords and taps Save in the toolbar's menu. */
    void save(String old, String fresh, String confirm) {
        AppDriver.type(main, R.id.inputLayoutOldPassword, old);
        AppDriver.type(main, R.id.inputLayoutNewPassword, fresh);
        AppDriver.type(main, R.id.inputLayoutConfirmPassword, confirm);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Save belongs to the toolbar's options menu, which can be built after the fragment's
        // views, so the test waits for the item before triggering it.
        AppDriver.idleUntil(() -> toolbar.getMenu().findItem(R.id.menuSave) != null);
        toolbar.getMenu().performIdentifierAction(R.id.menuSave, 0);
    }
}
