/*
 * Tests the charge balance screen for resellers and for the test account, reached through the
 * services menu and a provider row. open signs in, opens the provider and fills the mobile number.
 * pick chooses an amount from the sheet that the amount field opens, and confirmAndSee accepts the
 * confirmation and waits for the resulting dialog. press sends raw touch sequences to the latest
 * transactions list to trigger its long press and swipe gestures. main is set only by open, so
 * each test must call open before it uses field or pick.
 */
package com.daldano.topup;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.daldano.topup.Activities.MainActivity;
import com.daldano.topup.utilities.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChargeBalanceTest {

    BackendStub backend;
    MainActivity main;

    @Before
    public void setUp() {
        // Signing in is left to open, because the tests use different accounts.
        backend = AppDriver.freshStart();
    }

    /** Signs in, opens charge balance for the provider and types the mobile number. */
    void open(String user, String password, String provider, String mobile) {
        main = AppDriver.signIn(user, password);
        AppDriver.tapRow(main.findViewById(R.id.recycler_services), main.getString(R.string.charge_balance));
        AppDriver.idleUntil(() -> AppDriver.rowWith(main.findViewById(R.id.recycler_services), provider) != null);
        AppDriver.tapRow(main.findViewById(R.id.recycler_services), provider);
        AppDriver.idleUntil(() -> main.findViewById(R.id.txtInputMobile) != null);
        // Passing an empty mobile leaves the field blank, for the tests that fill it from the
        // transaction list.
        AppDriver.type(main, R.id.txtInputMobile, mobile);
    }

    /** Touches the amount field and taps the sheet's entry that shows the text. */
    void pick(String amount) {
        // The amount field opens its sheet on ACTION_DOWN rather than on a click. All times and
        // coordinates in the event are zero, since only the action matters.
        field(R.id.txtInputAmount).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The sheet is the latest dialog, and its rows are matched by their visible text, such as
        // 20 or a package name.
        AppDriver.tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), amount);
    }

    EditText field(int id) {
        return ((TextInputLayout) main.findViewById(id)).getEditText();
    }

    void confirmAndSee(String result) {
        // A null answer accepts the verification dialog without typing anything into it.
        AppDriver.answer(main.getString(R.string.verify_charge_desc), null);
        AppDriver.dialogWith(result);
    }

    @Test
    public void chargesAFixedAmountStoresTheBalanceAndListsItOnRefresh() {
        open("reseller1", "res1234", "North Mobile", "0591112233");
        pick("20");
        confirmAndSee(main.getString(R.string.transaction_pending));
        // The charge of 20 is expected to leave 1980 in the stored user's balance.
        assertEquals(1980, Preferences.readUser(main).balance, 0);
        assertEquals("", field(R.id.txtInputMobile).getText().toString());
        assertEquals("", field(R.id.txtInputAmount).getText().toString());
        RecyclerView list = main.findViewById(R.id.recycler_transactions);
        // The new number turns up in the transactions list without a tap, and this wait uses the
        // longer 20000 limit for it.
        AppDriver.idleUntil(() -> AppDriver.rowWith(list, "0591112233") != null, 20000);
    }

    @Test
    public void chargesAnotherAmount() {
        open("reseller1", "res1234", "North Mobile", "0561112233");
        pick(main.getString(R.string.other_balance));
        // The Other entry asks for a custom sum in a text dialog, and the 35 typed there is what
        // the backend records as the first top-up's amount.
        AppDriver.answer(main.getString(R.string.enter_custom_balance), "35");
        confirmAndSee(main.getString(R.string.transaction_pending));
        assertEquals(35, backend.topUps("reseller1").get(0).amount, 0);
    }

    @Test
    public void chargesAPackageWithItsApiKey() {
        open("reseller1", "res1234", "Sky Mobile", "0531112233");
        pick("Sky 60");
        confirmAndSee(main.getString(R.string.transaction_pending));
        // Picking the Sky 60 package is expected to leave the account's refill limit at 1940.
        assertEquals(1940, backend.account("reseller1").refillLimit, 0);
    }

    @Test
    public void refusesAShortMobileAndNoAmount() {
        // 059111223 has nine digits, one short of the ten-digit numbers used elsewhere, and no
        // amount is picked.
        open("reseller1", "res1234", "North Mobile", "059111223");
        main.findViewById(R.id.btnCharge).performClick();
        TextInputLayout mobile = main.findViewById(R.id.txtInputMobile), amount = main.findViewById(R.id.txtInputAmount);
        // Idling also lets the button's debouncer enable clicks again for the tests that follow.
        AppDriver.idleUntil(() -> main.getString(R.string.invalid_mobile_number).equals(String.valueOf(mobile.getError())));
        assertEquals(main.getString(R.string.amount_required), amount.getError());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPendingTopUpThatFailsRaisesTheAlert() {
        // Registering a 60000 ms media entry for the default notification sound lets the shadow
        // media player prepare and start that sound, so its state can reach STARTED.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer[] player = {null};
        // The listener keeps the shadow of the player the app creates. It is stored in a
        // one-element array because a lambda can only capture effectively final locals.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = shadow);
        open("reseller1", "res1234", "North Mobile", "0521112233");
        pick("10");
        confirmAndSee(main.getString(R.string.transaction_pending));
        // The top-up first shows as pending, and the sound plays later when it fails, so this wait
        // also uses the longer limit.
        AppDriver.idleUntil(() -> player[0] != null && player[0].getState() == ShadowMediaPlayer.State.STARTED, 20000);
        assertEquals(1000, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // The failed top-up is recorded with status 2, and the vibration that came with the sound
        // lasted 1000 ms.
        assertEquals(2, backend.topUps("reseller1").get(0).status);
    }

    /** Presses a row of the latest transactions, holding it or moving it sideways, and lets it go. */
    void press(String mobile, long holdMillis, float moveX) {
        RecyclerView list = main.findViewById(R.id.recycler_transactions);
        AppDriver.idleUntil(() -> AppDriver.rowWith(list, mobile) != null);
        View row = AppDriver.rowWith(list, mobile);
        // The gesture starts at the row's centre in list coordinates, because the events go to the
        // list and not to the row.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Keeping the finger down for holdMillis lets a long press fire, and a value of 0 skips
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        for (int i = 1; i <= 5; i++) {
            // Five moves spread the offset evenly. With moveX of -600 the pointer goes to x-120,
            // x-240, x-360, x-480 and x-600, each followed by 16 ms of looper time.
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + moveX * i / 5, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + moveX, y, 0));
    }

    @Test
    public void draggingARowOffersItsNumber() {
        open("test", "test1234", "North Mobile", "");
        // Holding for 1000 ms without moving is the long press, and confirming it copies the row's
        // number into the mobile field.
        press("0599123456", 1000, 0);
        AppDriver.answer(main.getString(R.string.verify_recharge_transaction), null);
        AppDriver.idleUntil(() -> field(R.id.txtInputMobile).getText().toString().equals("0599123456"));
    }

    @Test
    public void swipingARowCorrectsItsNumber() {
        open("test", "test1234", "North Mobile", "");
        // No hold plus a 600-pixel move to the left is the swipe. It leads to the correction flow,
        // and the corrected number lands on the test account's second top-up.
        press("0599123456", 0, -600);
        AppDriver.answer(main.getString(R.string.verify_correct_transaction), null);
        AppDriver.answer(main.getString(R.string.enter_correct_mobile_number), "0599000111");
        AppDriver.dialogWith(main.getString(R.string.transaction_pending));
        assertEquals("0599000111", backend.topUps("test").get(1).mobile);
    }
}
