/*
 * Drives the bill payment screen of a signed-in customer through Robolectric against the backend,
 * reached from the services menu through the City Telecom provider row. Each test calls search to
 * fill the phone and service type, then waits for the invoice list. Many tests then call pay,
 * which taps an invoice row by its amount and accepts the confirmation dialog. Results are checked
 * in the dialogs the app shows, in the backend's invoice records and in the user stored in
 * Preferences. setUp rebuilds the backend and the activity before every test, so tests share no
 * state.
 */
package com.daldano.topup;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daldano.topup.Activities.MainActivity;
import com.daldano.topup.Fragments.BillPaymentFragment;
import com.daldano.topup.utilities.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BillPaymentTest {

    private BackendStub backend;
    private MainActivity main;
    private View screen;

    @Before
    public void setUp() {
        backend = AppDriver.freshStart();
        main = AppDriver.signIn("customer1", "cus1234");
        AppDriver.tapRow(main.findViewById(R.id.recycler_services), main.getString(R.string.pay_bill));
        // The provider list takes the place of the services menu in the same recycler, so the test
        // waits for the City Telecom row before tapping it.
        AppDriver.idleUntil(() -> AppDriver.rowWith(main.findViewById(R.id.recycler_services), "City Telecom") != null);
        AppDriver.tapRow(main.findViewById(R.id.recycler_services), "City Telecom");
        // screen is the bill fragment's root view, and the lookups in search and in the assertions
        // go through it rather than through the activity.
        screen = AppDriver.showing(main, BillPaymentFragment.class).getView();
    }

    /** Types the phone and picks the first service type (Landline) in the chooser, which starts the search. */
    private RecyclerView search(String phone) {
        AppDriver.type(main, R.id.txtInputPhone, phone);
        screen.findViewById(R.id.spinnerServiceType).performClick();
        // The service type spinner opens an AlertDialog, and waiting for that dialog before the
        // cast keeps the cast from landing on an earlier dialog.
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        android.support.v7.app.AlertDialog chooser = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        chooser.getListView().setItemChecked(0, true);
        // button1 is the dialog's positive button, so pressing it after the check sets the type
        // and starts the search.
        chooser.findViewById(android.R.id.button1).performClick();
        return screen.findViewById(R.id.recycler_bills);
    }

    private void pay(RecyclerView bills, String amount) {
        AppDriver.tapRow(bills, amount);
        // The payment request goes out only once the confirmation dialog's positive button is
        // pressed.
        AppDriver.dialogWith(main.getString(R.string.verify_pay_bill_desc)).findViewById(android.R.id.button1).performClick();
    }

    @Test
    public void paysAnUnpaidInvoice() {
        RecyclerView bills = search("022345678");
        // For 022345678 the backend lists two invoices, a paid one of 85.5 and an unpaid one of
        // 92.25, so a count of 2 means both rows are bound.
        AppDriver.idleUntil(() -> bills.getChildCount() == 2);
        View unpaid = AppDriver.rowWith(bills, "92.25 " + main.getString(R.string.transaction_currency));
        assertTrue(AppDriver.shows(unpaid, main.getString(R.string.not_paid)));
        assertTrue(AppDriver.shows(AppDriver.rowWith(bills, "85.5"), main.getString(R.string.paid)));
        // The row shows the issue date as "yyyy MMM dd" in English, so the backend's date-time
        // string is parsed and formatted the same way to build the expected text.
        assertTrue(AppDriver.shows(unpaid, LocalDateTime.parse(backend.invoices().get(1).issueDate)
                .format(DateTimeFormatter.ofPattern("yyyy MMM dd", Locale.ENGLISH))));
        pay(bills, "92.25");
        AppDriver.dialogWith(main.getString(R.string.transaction_success));
        assertTrue(backend.invoices().get(1).isPaid);
        // After the 92.25 payment the balance read back from Preferences is expected to be 407,
        // which checks the locally stored user and not the backend.
        assertEquals(407, Preferences.readUser(main).balance, 0);
        // A successful payment clears both the phone input and the service type input.
        assertEquals("", ((TextInputLayout) screen.findViewById(R.id.txtInputPhone)).getEditText().getText().toString());
        assertEquals("", ((TextInputLayout) screen.findViewById(R.id.txtInputServiceType)).getEditText().getText().toString());
    }

    @Test
    public void aPhoneEditedAfterTheSearchStillPaysTheListedInvoice() {
        RecyclerView bills = search("022345678");
        AppDriver.idleUntil(() -> bills.getChildCount() == 2);
        // The phone changes only after the list has loaded, and invoice 1 from the first search
        // must still be the one that gets paid.
        AppDriver.type(main, R.id.txtInputPhone, "021111111");
        pay(bills, "92.25");
        AppDriver.dialogWith(main.getString(R.string.transaction_success));
        assertTrue(backend.invoices().get(1).isPaid);
    }

    @Test
    public void refusesAShortPhoneAndNoServiceType() {
        // Eight digits, one fewer than the nine-digit numbers used for the searches, and no
        // service type is picked before Search is pressed.
        AppDriver.type(main, R.id.txtInputPhone, "02234567");
        TextInputLayout phone = screen.findViewById(R.id.txtInputPhone), type = screen.findViewById(R.id.txtInputServiceType);
        screen.findViewById(R.id.btnSearch).performClick();
        // The service type error is read straight after the phone error appears, so both errors
        // are expected from the same validation pass.
        AppDriver.idleUntil(() -> phone.getError() != null);
        assertEquals(main.getString(R.string.invalid_phone_number), phone.getError());
        assertEquals(main.getString(R.string.service_type_required), type.getError());
    }

    @Test
    public void aPhoneWithNoInvoicesShowsTheEmptyView() {
        // The backend holds no invoices for 029999999, so the empty view is what becomes visible.
        search("029999999");
        AppDriver.idleUntil(() -> screen.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void payingAPaidInvoiceShowsTheError() {
        RecyclerView bills = search("022345678");
        pay(bills, "85.5");
        // The expected text comes from the error_status_codes resource array by index, so it
        // follows the app's current language.
        AppDriver.dialogWith(main.getResources().getStringArray(R.array.error_status_codes)[6]);
    }

    @Test
    public void aPaymentRefusedForAnExpiredSessionShowsTheError() {
        RecyclerView bills = search("022345678");
        AppDriver.idleUntil(() -> bills.getChildCount() == 2);
        // The token is replaced only after the list has loaded, so the search still succeeds and
        // only the payment carries the expired token. The app then shows its generic error and not
        // an entry of error_status_codes.
        Preferences.writePreferenceString(main, "SERVICE_ACCESS_TOKEN", "expired");
        pay(bills, "92.25");
        AppDriver.dialogWith(main.getString(R.string.an_error_occured));
    }
}
