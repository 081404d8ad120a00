/*
 * Tests the mobility order form of a signed-in customer: two operator pickers, the current and
 * destination numbers, and a SIM code, sent with Save. order fills in the whole form, after which
 * the app asks for an activation code in a dialog. codeDialog waits for that dialog and codeInput
 * returns its text field. The right code is read from the backend with mobilityCode. Orders are
 * checked both in the backend's order list and in the history recycler.
 */
package com.daldano.topup;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldano.topup.Activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MobilityTest {

    BackendStub backend;
    MainActivity main;

    @Before
    public void setUp() {
        backend = AppDriver.freshStart();
        main = AppDriver.signIn("customer1", "cus1234");
        AppDriver.tapRow(main.findViewById(R.id.recycler_services), main.getString(R.string.mobility));
        AppDriver.idleUntil(() -> main.findViewById(R.id.pvSourceOperatorName) != null);
    }

    @Test
    public void theRightCodeCompletesTheOrderClearsTheFormAndTheHistoryListsIt() {
        order("0591234567");
        AlertDialog codeDialog = codeDialog();
        Button ok = codeDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // The OK button stays disabled while the code field is empty and becomes enabled once text
        // is set.
        assertFalse(ok.isEnabled());
        codeInput(codeDialog).setText(backend.mobilityCode("customer1"));
        assertTrue(ok.isEnabled());
        ok.performClick();
        AppDriver.dialogWith(main.getString(R.string.transaction_success));
        assertEquals(1, backend.orders("customer1").get(0).status);
        // After success the form is cleared. A second order with new numbers but no operators
        // picked must be refused with please_select, and the backend must still hold one order.
        AppDriver.type(main, R.id.txtInputLayoutCurrentNumber, "0591234568");
        AppDriver.type(main, R.id.edtInputLayoutDestinationNumber, "0521234568");
        main.findViewById(R.id.btnSave).performClick();
        assertEquals(main.getString(R.string.please_select),
                ((TextInputLayout) main.findViewById(R.id.pvSourceOperatorName)).getError());
        assertEquals(1, backend.orders("customer1").size());

        ViewGroup history = main.findViewById(R.id.recycler_transactions);
        // Ten seconds of looper time pass so the history can reload before the test looks for the
        // destination number in it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AppDriver.idleUntil(() -> AppDriver.rowWith(history, "0521234567") != null);
        assertTrue(AppDriver.shows(history, main.getString(R.string.transaction_success)));
    }

    @Test
    public void aWrongCodeShowsItsErrorAndTheWaitingOrderAsksForItAgain() {
        order("0591234567");
        AlertDialog codeDialog = codeDialog();
        // "1" is not the backend's code, so the order is expected to fail with the entry at index
        // 10 of error_status_codes.
        codeInput(codeDialog).setText("1");
        codeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.dialogWith(main.getResources().getStringArray(R.array.error_status_codes)[10]);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The order is still listed as waiting for its activation code, and tapping that row opens
        // the same code dialog again.
        AppDriver.tapRow(main.findViewById(R.id.recycler_transactions), main.getString(R.string.waiting_activation_code));
        AlertDialog again = codeDialog();
        codeInput(again).setText(backend.mobilityCode("customer1"));
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Status 1 is the same value the first test sees after the right code.
        AppDriver.idleUntil(() -> backend.orders("customer1").get(0).status == 1);
    }

    @Test
    public void aShortNumberAndAnOperatorNotPickedAreRefused() {
        // Only the source operator is picked. The destination picker, left empty, gets
        // please_select, and the eight-digit current number gets invalid_mobile_number.
        pick(R.id.pvSourceOperatorName, "North Mobile");
        AppDriver.type(main, R.id.txtInputLayoutCurrentNumber, "05912345");
        AppDriver.type(main, R.id.edtInputLayoutDestinationNumber, "0521234567");
        main.findViewById(R.id.btnSave).performClick();
        TextInputLayout current = main.findViewById(R.id.txtInputLayoutCurrentNumber);
        AppDriver.idleUntil(() -> current.getError() != null);
        assertEquals(main.getString(R.string.invalid_mobile_number), current.getError());
        assertEquals(main.getString(R.string.please_select),
                ((TextInputLayout) main.findViewById(R.id.pvDestinationOperatorName)).getError());
        assertTrue(backend.orders("customer1").isEmpty());
    }

    /** Fills the form, operators from the pickers, and taps Save. */
    void order(String current) {
        pick(R.id.pvSourceOperatorName, "North Mobile");
        // Picking North Mobile as the source fills the notes with text that mentions the SIM code.
        assertTrue(((TextView) main.findViewById(R.id.tvNotes)).getText().toString().contains("SIM code"));
        AppDriver.type(main, R.id.txtInputLayoutCurrentNumber, current);
        pick(R.id.pvDestinationOperatorName, "Wave Telecom");
        AppDriver.type(main, R.id.edtInputLayoutDestinationNumber, "0521234567");
        ((EditText) main.findViewById(R.id.edtSimCode)).setText("12345");
        main.findViewById(R.id.btnSave).performClick();
    }

    /** Opens a picker and taps the operator in its list. */
    void pick(int pickerId, String operator) {
        main.findViewById(pickerId).performClick();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Items in the popup list are matched by their toString. A name that is not in the list
        // clicks nothing, and the picker stays empty.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i).toString().equals(operator)) list.performItemClick(null, i, i);
    }

    /** The activation code dialog, once it shows. */
    AlertDialog codeDialog() {
        // The dialog must be an AlertDialog, be showing and hold a custom view, so a result
        // message dialog is not taken for the code dialog.
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.custom) != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static EditText codeInput(AlertDialog dialog) {
        // The code field is the first child of the dialog's custom container.
        return (EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
    }
}
