package com.daldano.topup;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import com.daldano.topup.Activities.LoginActivity;
import com.daldano.topup.Activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        AppDriver.freshStart();
    }

    @Test
    public void opensOnTheSignInScreen() {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lLayoutformContainer).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnLogin).getVisibility());
    }

    @Test
    public void signInShowsTheMainScreenWithTheUsersName() {
        MainActivity main = AppDriver.signIn("reseller1", "res1234");
        NavigationView nav = main.findViewById(R.id.nav_view);
        TextView name = nav.getHeaderView(0).findViewById(R.id.tvUserName);
        assertTrue(name.getText().toString().contains("Rami Haddad"));
    }
}
