/*
 * Tests pulling a PIN card as a customer, from the carrier list through a carrier's products to a
 * confirmation. pull walks these screens by tapping rows by their text and then confirms. Tests
 * then read the customer's last PIN from the backend, the dialog that shows it and the stored
 * balance.
 */
package com.daldano.topup;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.daldano.topup.Activities.MainActivity;
import com.daldano.topup.Fragments.CarrierFragment;
import com.daldano.topup.Fragments.PinProductsFragment;
import com.daldano.topup.utilities.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PinCardTest {

    private BackendStub backend;
    private MainActivity main;

    @Before
    public void setUp() {
        backend = AppDriver.freshStart();
        main = AppDriver.signIn("customer1", "cus1234");
        AppDriver.tapRow(main.findViewById(R.id.recycler_services), main.getString(R.string.pull_card));
    }

    /** Taps the carrier, then the product, and confirms the pull. */
    private void pull(String carrier, String product) {
        RecyclerView carriers = AppDriver.showing(main, CarrierFragment.class).getView().findViewById(R.id.recycler_carriers);
        // North Mobile Cards is waited for whichever carrier is pulled, because its row shows that
        // the carrier list has loaded.
        AppDriver.idleUntil(() -> AppDriver.rowWith(carriers, "North Mobile Cards") != null);
        AppDriver.tapRow(carriers, carrier);
        RecyclerView products = AppDriver.showing(main, PinProductsFragment.class).getView().findViewById(R.id.recycler_products);
        AppDriver.idleUntil(() -> AppDriver.rowWith(products, product) != null);
        // Every product pulled here is checked to cost 50.
        assertTrue(AppDriver.shows(AppDriver.rowWith(products, product), "50 " + main.getString(R.string.transaction_currency)));
        AppDriver.tapRow(products, product);
        AppDriver.dialogWith(main.getString(R.string.verify_pull_card_desc)).findViewById(android.R.id.button1).performClick();
    }

    @Test
    public void pullsACardAndShowsThePin() {
        pull("GameZone", "GameZone 50 50 game points");
        AppDriver.idleUntil(() -> backend.lastPin("customer1") != null);
        // The dialog that shows the PIN labels its positive button as share.
        Dialog shown = AppDriver.dialogWith(backend.lastPin("customer1"));
        assertEquals(main.getString(R.string.share), ((TextView) shown.findViewById(android.R.id.button1)).getText().toString());
        // After the 50 card is pulled, the stored balance is expected to be 450.
        assertEquals(450, Preferences.readUser(main).balance, 0);
    }

    @Test
    public void notEnoughBalanceShowsItsError() {
        // A refill limit of 40 is below the price of 50, so the pull should fail with the entry at
        // index 2 and create no PIN.
        backend.account("customer1").refillLimit = 40;
        pull("GameZone", "GameZone 50");
        AppDriver.dialogWith(main.getResources().getStringArray(R.array.error_status_codes)[2]);
        assertNull(backend.lastPin("customer1"));
    }
}
