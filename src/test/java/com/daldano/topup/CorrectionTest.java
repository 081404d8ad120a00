/*
 * Tests the correction screen of the test account, which lists its latest transactions in a
 * recycler. Tapping a row opens a verification dialog and then a prompt for the corrected number.
 * Results are read from the account's top-up at index 1 and from its refill limit.
 */
package com.daldano.topup;


import com.daldano.topup.Activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CorrectionTest {

    BackendStub backend;
    MainActivity main;

    @Before
    public void setUp() {
        backend = AppDriver.freshStart();
        main = AppDriver.signIn("test", "test1234");
        AppDriver.tapRow(main.findViewById(R.id.recycler_services), main.getString(R.string.correction));
        AppDriver.idleUntil(() -> main.findViewById(R.id.recycler_transactions) != null);
    }

    /** Taps the transaction of the mobile number in the latest transactions. */
    void tap(String mobile) {
        AppDriver.tapRow(main.findViewById(R.id.recycler_transactions), mobile);
    }

    @Test
    public void correctsTheNumberOfATransactionButNotOfAFailedOne() {
        tap("0591234567");
        // Tapping 0591234567 must open no dialog, so that transaction cannot be corrected.
        assertNull(ShadowDialog.getLatestDialog());
        tap("0599123456");
        AppDriver.answer(main.getString(R.string.verify_correct_transaction), null);
        AppDriver.answer(main.getString(R.string.enter_correct_mobile_number), "0599000111");
        AppDriver.dialogWith(main.getString(R.string.transaction_pending));
        assertEquals("0599000111", backend.topUps("test").get(1).mobile);
    }

    @Test
    public void aBlankNumberCancelsTheTransaction() {
        tap("0599123456");
        AppDriver.answer(main.getString(R.string.verify_correct_transaction), null);
        AppDriver.answer(main.getString(R.string.enter_correct_mobile_number), "");
        // A blank number cancels the transaction instead of correcting it. The app reports
        // success, the top-up gets status 2, and the refill limit is expected to be 5020.
        AppDriver.dialogWith(main.getString(R.string.transaction_success));
        assertEquals(2, backend.topUps("test").get(1).status);
        assertEquals(5020, backend.account("test").refillLimit, 0);
    }
}
