package com.daldano.topup;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import com.daldano.topup.Activities.LoginActivity;
import com.daldano.topup.Activities.MainActivity;
import com.daldano.topup.utilities.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    BackendStub backend;

    @Before
    public void setUp() {
        backend = AppDriver.freshStart();
    }

    @Test
    public void opensOnTheSignInScreen() {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lLayoutformContainer).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnLogin).getVisibility());
    }

    @Test
    public void signInShowsTheMainScreenWithTheUsersName() throws Exception {
        MainActivity main = AppDriver.signIn("reseller1", "res1234");
        NavigationView nav = main.findViewById(R.id.nav_view);
        TextView name = nav.getHeaderView(0).findViewById(R.id.tvUserName);
        assertTrue(name.getText().toString().contains("Rami Haddad"));
        TextView balance = nav.getHeaderView(0).findViewById(R.id.tvUserEmail);
        assertTrue(balance.getText().toString().contains("2000"));
        TextView debit = nav.getHeaderView(0).findViewById(R.id.tvUserBalance);
        assertTrue(debit.getText().toString().contains("150"));
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(Preferences.readUser(main));
    }

    @Test
    public void emptyFieldsShowTheirErrors() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppDriver.submitSignIn(login, "", "");
        String expected = login.getString(R.string.validation_username_required);
        AppDriver.idleUntil(() -> expected.equals(error(login, R.id.inputLayoutEmail)));
        assertEquals(login.getString(R.string.validation_password_required), error(login, R.id.inputLayoutPassword));
    }

    @Test
    public void aWrongPasswordShowsItsMessage() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppDriver.submitSignIn(login, "reseller1", "wrong");
        TextView message = login.findViewById(R.id.tvMessage);
        AppDriver.idleUntil(() -> message.getText().toString().equals(login.getString(R.string.invalid_username_password)));
        assertEquals(View.VISIBLE, login.findViewById(R.id.lLayoutformContainer).getVisibility());
    }

    /** The stand-in keeps 20001 at the appnew host only and refuses it at any other. */
    @Test
    public void aNameStartingWith2SignsInAtTheAppnewHost() {
        assertNotNull(AppDriver.signIn("20001", "pass2001"));
    }

    /** The stand-in keeps 40001 at the prodapi host only. */
    @Test
    public void aNameStartingWith4SignsInAtTheProdapiHost() {
        assertNotNull(AppDriver.signIn("40001", "pass4001"));
    }

    @Test
    public void theIssuedCodeAndIdNumberActivateTheAccount() {
        Activity login = openActivation("customer1", "cus1234");
        activate(login, backend.account("customer1").idNumber, backend.activationCode("customer1"));
        AppDriver.idleUntil(() -> AppDriver.next(login) instanceof MainActivity);
        assertTrue(backend.account("customer1").activated);
    }

    @Test
    public void aWrongActivationCodeShowsItsError() {
        Activity login = openActivation("customer1", "cus1234");
        String wrong = backend.activationCode("customer1").equals("111111") ? "222222" : "111111";
        activate(login, backend.account("customer1").idNumber, wrong);
        TextView message = login.findViewById(R.id.tvActivationMessage);
        String expected = login.getResources().getStringArray(R.array.error_status_codes)[3];
        AppDriver.idleUntil(() -> message.getText().toString().equals(expected));
        assertFalse(backend.account("customer1").activated);
    }

    @Test
    public void anAccountActivatedBeforeSkipsActivation() {
        assertNotNull(AppDriver.signIn("customer1", "cus1234"));
        assertNull(backend.activationCode("customer1"));
    }

    @Test
    public void aSavedSessionSignsInAgainWhenTheAppStarts() {
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
        AppDriver.submitSignIn(first.get(), "n288", "n288pass");
        AppDriver.idleUntil(() -> AppDriver.next(first.get()) != null);
        first.pause().stop().destroy();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppDriver.idleUntil(() -> AppDriver.next(login) instanceof MainActivity);
    }

    /** Signs in a user not activated on this device and waits for the activation form. */
    private Activity openActivation(String user, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppDriver.submitSignIn(login, user, password);
        AppDriver.idleUntil(() -> login.findViewById(R.id.llActivation).getVisibility() == View.VISIBLE);
        return login;
    }

    private void activate(Activity login, String idNumber, String code) {
        AppDriver.type(login, R.id.inputLayoutUserID, idNumber);
        AppDriver.type(login, R.id.inputLayoutActivationCode, code);
        login.findViewById(R.id.btnActivate).performClick();
    }

    private static String error(Activity activity, int id) {
        return String.valueOf(((TextInputLayout) activity.findViewById(id)).getError());
    }
}
