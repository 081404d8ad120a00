package com.daldano.topup.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.daldano.topup.Fragments.LoginFragment;
import com.daldano.topup.R;

/**
 * The launcher. It only holds LoginFragment, which signs the user in and opens MainActivity.
 * MainActivity opens it again on log-out and after a language change.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            // The tag is the class name, so the fragment can be found again by that name; the
            // commit runs after onCreate returns.
            getSupportFragmentManager().beginTransaction().add(R.id.login_fragment_holder, LoginFragment.newInstance(), LoginFragment.class.getName()).commit();
        }
    }
}
