/*
 * Runs the pay and charge screens end to end under Robolectric against a BackendStub. Each test
 * starts fresh, signs in, opens a screen by its row, and drives it as a user would. It then checks
 * the account that the backend holds afterwards.
 */
package com.daldano.topup;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.daldano.topup.Activities.MainActivity;
import com.daldano.topup.Fragments.AdminPayChargeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdminPayChargeTest {

    private BackendStub backend;
    private MainActivity main;

    @Before
    public void setUp() {
        backend = AppDriver.freshStart();
        main = AppDriver.signIn("test", "test1234");
    }

    private View open(int service) {
        // The service row is found by the same string resource that the fragment uses for its
        // title.
        AppDriver.tapRow(main.findViewById(R.id.recycler_services), main.getString(service));
        return AppDriver.showing(main, AdminPayChargeFragment.class).getView();
    }

    /** Types part of the customer's name, picks the suggestion, types the amount and confirms. */
    private void payOrCharge(int service, String amount) {
        View screen = open(service);
        AutoCompleteTextView customer = screen.findViewById(R.id.txtCustomer);
        customer.setText("Sam");
        // The popup opens only when the search reply arrives, so this waits for the round trip to
        // the server.
        AppDriver.idleUntil(customer::isPopupShowing);
        customer.setListSelection(0);
        // Completing with a list selection writes the name and calls the item click listener,
        // which sets selectedCustomer.
        customer.performCompletion();
        assertEquals("Sami Khalil", customer.getText().toString());
        AppDriver.type(main, R.id.txtInputAmount, amount);
        screen.findViewById(R.id.btnPayCharge).performClick();
        // The confirmation dialog names the customer; button1 is its positive button.
        AppDriver.dialogWith("Sami Khalil").findViewById(android.R.id.button1).performClick();
        AppDriver.dialogWith(main.getString(R.string.transaction_success));
    }

    @Test
    public void paysACustomersBalance() {
        payOrCharge(R.string.pay_balance_reseller, "30");
        // A payment is checked on the balance and a charge below on refillLimit; a delta of 0 asks
        // for an exact match.
        assertEquals(90, backend.account("customer1").balance, 0);
    }

    @Test
    public void chargesACustomersRefillLimit() {
        payOrCharge(R.string.charge_pay_balance_reseller, "30");
        assertEquals(530, backend.account("customer1").refillLimit, 0);
    }

    @Test
    public void refusesAMissingCustomerAndAmount() {
        View screen = open(R.string.pay_balance_reseller);
        TextInputLayout customer = screen.findViewById(R.id.txtInputCustomer), amount = screen.findViewById(R.id.txtInputAmount);
        screen.findViewById(R.id.btnPayCharge).performClick();
        // Waits for validate's errors; both must show after one tap.
        AppDriver.idleUntil(() -> customer.getError() != null);
        assertEquals(main.getString(R.string.please_select), customer.getError());
        assertEquals(main.getString(R.string.amount_required), amount.getError());
    }
}
