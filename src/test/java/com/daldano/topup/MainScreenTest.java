/*
 * Checks the main screen after sign-in: which service entries each kind of account sees, which
 * fragment each entry opens, and the drawer's language and log-out entries. Tests reach the drawer
 * through tapDrawerEntry, which opens it and taps a menu row by its title. Activities started
 * after the main one are followed with AppDriver.next inside idleUntil loops. Each test starts
 * from AppDriver.freshStart, and none keeps the backend it returns.
 */
package com.daldano.topup;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.daldano.topup.Activities.LoginActivity;
import com.daldano.topup.Activities.MainActivity;
import com.daldano.topup.Fragments.AdminPayChargeFragment;
import com.daldano.topup.Fragments.CarrierFragment;
import com.daldano.topup.Fragments.MobilityFragment;
import com.daldano.topup.Fragments.ServicesProviderFragment;
import com.daldano.topup.Fragments.TransactionCorrectionFragment;
import com.daldano.topup.utilities.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The main screen: the services menu and the drawer's language and log-out entries. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        AppDriver.freshStart();
    }

    @Test
    public void aResellerSeesTheResellerEntriesAndEachEntryOpensItsScreen() {
        MainActivity main = AppDriver.signIn("reseller1", "res1234");
        // entries and screens are parallel arrays: the menu entry at index i of one opens the
        // fragment at index i of the other, so both must keep the same length and order.
        int[] entries = {R.string.charge_balance, R.string.pay_bill, R.string.pull_card, R.string.pay_balance_reseller,
                R.string.charge_pay_balance_reseller, R.string.correction, R.string.mobility};
        Class<?>[] screens = {ServicesProviderFragment.class, ServicesProviderFragment.class, CarrierFragment.class,
                AdminPayChargeFragment.class, AdminPayChargeFragment.class, TransactionCorrectionFragment.class,
                MobilityFragment.class};
        for (int i = 0; i < entries.length; i++) {
            RecyclerView services = main.findViewById(R.id.recycler_services);
            AppDriver.tapRow(services, main.getString(entries[i]));
            Class<?> screen = screens[i];
            // Pay balance and charge pay balance open the same fragment, and only the title
            // checked next tells them apart.
            AppDriver.showing(main, screen.asSubclass(Fragment.class));
            if (screen == AdminPayChargeFragment.class) assertEquals(main.getString(entries[i]), main.getTitle());
            // Going back brings the services menu back before the next entry is tapped. The
            // recycler is looked up again on each pass because the view is rebuilt.
            main.onBackPressed();
            AppDriver.idleUntil(() -> main.findViewById(R.id.recycler_services) != null);
        }
    }

    @Test
    public void aCustomerDoesNotSeeTheResellerEntries() {
        MainActivity main = AppDriver.signIn("customer1", "cus1234");
        RecyclerView services = main.findViewById(R.id.recycler_services);
        // Scrolling brings the later rows into the laid-out children, which is where rowWith looks
        // for the correction entry.
        services.scrollToPosition(3);
        AppDriver.idleUntil(() -> AppDriver.rowWith(services, main.getString(R.string.correction)) != null);
        // A customer sees five entries, against the seven the reseller test taps, and the two
        // reseller entries are missing.
        assertEquals(5, services.getAdapter().getItemCount());
        assertNull(AppDriver.rowWith(services, main.getString(R.string.pay_balance_reseller)));
        assertNull(AppDriver.rowWith(services, main.getString(R.string.charge_pay_balance_reseller)));
    }

    @Test
    public void aLanguagePickedInTheDrawerRestartsTheAppInIt() {
        MainActivity main = AppDriver.signIn("reseller1", "res1234");
        tapDrawerEntry(main, R.string.change_language);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView languages = dialog.getListView();
        // The language dialog lists three choices, and the test picks the one at position 2.
        AppDriver.idleUntil(() -> languages.getChildCount() == 3);
        languages.performItemClick(languages.getChildAt(2), 2, 2);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity[] login = {null};
        // Changing the language first starts the sign-in screen. The result is stored in a
        // one-element array because the lambda cannot reassign a local.
        AppDriver.idleUntil(() -> (login[0] = AppDriver.next(main)) != null);
        // In the picked language the login button's text is in Hebrew.
        assertEquals("כניסה", ((Button) login[0].findViewById(R.id.btnLogin)).getText().toString());
        Activity[] restarted = {null};
        // The sign-in screen then starts a new main activity, and its drawer's log-out title is in
        // Hebrew as well.
        AppDriver.idleUntil(() -> (restarted[0] = AppDriver.next(login[0])) instanceof MainActivity);
        NavigationView nav = restarted[0].findViewById(R.id.nav_view);
        assertEquals("יציאה", nav.getMenu().findItem(R.id.nav_logout).getTitle().toString());
    }

    @Test
    public void logOutReturnsToTheSignInScreenAndForgetsTheSession() {
        MainActivity main = AppDriver.signIn("reseller1", "res1234");
        tapDrawerEntry(main, R.string.logout);
        Activity[] opened = {null};
        AppDriver.idleUntil(() -> (opened[0] = AppDriver.next(main)) != null);
        Activity login = opened[0];
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals(View.VISIBLE, login.findViewById(R.id.lLayoutformContainer).getVisibility());
        assertNull(Preferences.readPreferenceString(login, "SERVICE_ACCESS_TOKEN"));
        // Nothing is started after the sign-in screen, so it stays open without a stored token.
        assertNull(AppDriver.next(login));
    }

    private static void tapDrawerEntry(MainActivity main, int title) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The NavigationView's first child holds its menu rows, so tapRow can find the entry by
        // its localized title.
        AppDriver.tapRow((ViewGroup) nav.getChildAt(0), main.getString(title));
    }
}
