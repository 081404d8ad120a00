/*
 * Runs the main screen: a toolbar and navigation drawer over one fragment container. The services
 * fragment is the root and stays off the back stack. Pushed screens such as change password go on
 * the stack, and onBackStackChanged switches between the hamburger (drawer unlocked, header
 * refreshed) and a back arrow (drawer locked shut). Logout and language change both end by opening
 * the login screen.
 */
package com.daldano.topup.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daldano.topup.Fragments.ChangePasswordFragment;
import com.daldano.topup.Fragments.ServicesCategoriesFragment;
import com.daldano.topup.R;
import com.daldano.topup.utilities.BusSupply;
import com.daldano.topup.utilities.Logger;
import com.daldano.topup.utilities.Preferences;
import com.daldano.topup.utilities.UIHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Listens for drawer item taps and for back-stack changes, so the toolbar icon and drawer lock
 * follow the fragment stack.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, FragmentManager.OnBackStackChangedListener {


    /**
     * Filled by ButterKnife.bind in onCreate and null before that call.
     */
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    /**
     * Created in initializeUI; onBackStackChanged uses it, so it must exist before that method
     * first runs.
     */
    ActionBarDrawerToggle toggle;

    @Override
    public void onPostResume() {
        super.onPostResume();
        // The shared BusSupply pause flag is cleared only after the activity has fully resumed. It
        // is set again before super.onPause, so it stays true while the activity is paused.
        BusSupply.getBusSupply().setPaused(false);
    }

    @Override
    public void onPause() {
        BusSupply.getBusSupply().setPaused(true);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared on destroy so the flag is not left set once this activity is gone.
        BusSupply.getBusSupply().setPaused(false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before initializeUI, which uses the bound drawer field.
        ButterKnife.bind(this);
        initializeUI();
        // On a fresh start the root fragment is added. After recreation the fragment manager
        // restores fragments itself, so only the toolbar and drawer state are resynced from the
        // restored back stack.
        if (savedInstanceState == null) {
            setMainFragment();
        } else {
            onBackStackChanged();
        }
        // Registered after the direct call above, so the restore-time sync runs once and not
        // through the listener.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        setDrawerDetails();
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(config);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fills the drawer header from the user stored in Preferences. It runs on create and whenever
     * the back stack empties.
     */
    private void setDrawerDetails() {
        NavigationView navigationView = findViewById(R.id.nav_view);
        TextView tvUserEmail = navigationView.getHeaderView(0).findViewById(R.id.tvUserEmail);
        TextView tvUserName = navigationView.getHeaderView(0).findViewById(R.id.tvUserName);
        TextView tvUserBalance = navigationView.getHeaderView(0).findViewById(R.id.tvUserBalance);
        tvUserName.setText(getString(R.string.user_name) + " " + Preferences.readUser(this).userFullName);
        // The view named tvUserEmail shows the balance, and tvUserBalance shows the debit balance.
        tvUserEmail.setText(getString(R.string.balance) + " : " + Preferences.readUser(this).balance);
        tvUserBalance.setText(getString(R.string.debit) + " : " + Preferences.readUser(this).debitBalance);
    }

    private void setMainFragment() {
        // Added without addToBackStack, so at the root the back-stack count is 0 and Back ends the
        // app instead of removing this fragment.
        getSupportFragmentManager().beginTransaction().add(R.id.main_fragment_holder, ServicesCategoriesFragment.newInstance(), ServicesCategoriesFragment.class.getName()).commit();

    }

    private void initializeUI() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Enables the toolbar navigation button, which the toggle shows as the hamburger or, with
        // its indicator disabled, as an arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // The toggle calls this only while its drawer indicator is disabled, that is, while a
        // fragment is on the back stack, so the arrow acts like Back.
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }


    @Override
    public void onBackPressed() {

        // Back first closes an open drawer. Otherwise it pops one pushed fragment, and with none
        // left it finishes this activity and those below it in the task.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Logger.LogException("Count", fragmentManager.getBackStackEntryCount() + "");
            if (fragmentManager.getBackStackEntryCount() >= 1) {
                fragmentManager.popBackStack();
            } else if (fragmentManager.getBackStackEntryCount() < 1) {
                finishAffinity();
            }
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return false;
    }

    /**
     * Finishes this activity and opens LoginActivity; used after a language change so screens are
     * rebuilt starting from login.
     */
    private void restartActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        finish();
        startActivity(intent);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        drawer.closeDrawer(GravityCompat.START);


        int id = item.getItemId();
        // Change password replaces the root and is added to the back stack, so the count becomes
        // 1, the drawer locks and Back returns to the root.
        if (id == R.id.nav_change_passowrd) {

            //logic to change password
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_holder, ChangePasswordFragment.newInstance(), ChangePasswordFragment.class.getName()).addToBackStack(ChangePasswordFragment.class.getName()).commit();

        } else if (id == R.id.nav_logout) {
            // Logout removes the stored token, username, password and activation flag before
            // returning to the login screen.
            Preferences.clearPreferences(MainActivity.this, Preferences.SERVICE_ACCESS_TOKEN);
            Preferences.clearPreferences(MainActivity.this, Preferences.USER_NAME);
            Preferences.clearPreferences(MainActivity.this, Preferences.USER_PASSWORD);
            Preferences.clearPreferences(MainActivity.this, Preferences.USER_ACTIVATED);
            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
            finish();
            startActivity(intent);


        } else if (id == R.id.nav_change_language) {

            showLanguageSelector();

        }
        return false;
    }

    private void showLanguageSelector() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        String[] data = getResources().getStringArray(R.array.arr_languages);
        // Positions must match the order of R.array.arr_languages: 0 ar, 1 en, 2 iw. For example,
        // a stored "en" pre-checks position 1, and any other value leaves position 0.
        int selected = 0;
        String currentLanguage = Preferences.readPreferenceString(this, Preferences.USER_LOCALE);
        if (currentLanguage.equals("en")) {
            selected = 1;
        } else if (currentLanguage.equals("iw")) {
            selected = 2;
        } else if (currentLanguage.equals("ar")) {
            selected = 0;
        }

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(MainActivity.this, R.layout.checked_list_item, data);


        // The item listener does nothing. The list keeps the checked row itself, and OK reads it
        // from there.
        alertDialogBuilder.setSingleChoiceItems(
                arrayAdapter, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });


        alertDialogBuilder.setTitle(getString(R.string.change_language));
        alertDialogBuilder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        // Position 0, 1 or 2 applies and saves ar, en or iw. Any other position
                        // changes nothing, yet the activity is still restarted.
                        int selectedPosition = ((AlertDialog) arg0).getListView().getCheckedItemPosition();
                        if (selectedPosition == 0) {
                            // ar
                            UIHelper.changeLocale("ar", MainActivity.this);
                            Preferences.writePreferenceString(MainActivity.this, Preferences.USER_LOCALE, "ar");
                        } else if (selectedPosition == 1) {
                            // en
                            UIHelper.changeLocale("en", MainActivity.this);
                            Preferences.writePreferenceString(MainActivity.this, Preferences.USER_LOCALE, "en");
                        } else if (selectedPosition == 2) {
                            // iw
                            UIHelper.changeLocale("iw", MainActivity.this);
                            Preferences.writePreferenceString(MainActivity.this, Preferences.USER_LOCALE, "iw");
                        }

                        // Restart activity
                        restartActivity();
                    }
                });

        alertDialogBuilder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                });

        AlertDialog alertD = alertDialogBuilder.create();

        alertD.show();

    }

    @Override
    public void onBackStackChanged() {
        // Any pushed fragment swaps the hamburger for the arrow and keeps the drawer shut. An
        // empty stack restores the drawer and re-reads the stored user into the header.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // Remove hamburger
            toggle.setDrawerIndicatorEnabled(false);
            // Lock the drawer closed
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            // Show hamburger
            toggle.setDrawerIndicatorEnabled(true);
            // Unlock the drawer
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

            setDrawerDetails();
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
    }
}
