/*
 * Tests the PIN lock screen without the Cupi helper. openModule resets statics left by an earlier
 * test, launches the app and sets the REST URL the module reads. setPin drives the set-PIN screen
 * twice with the same digits and then clears host.finished, so later reads of finished count from
 * index 0. startValidation opens validation for a result, and enter() finds keypad buttons by
 * their digit in the view tree. The tests reset the passcode hash before validating, and a new
 * account then rejects the old PIN.
 */
package com.zalridex.cupi.passcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zalridex.bnpl.host.AppHost;
import com.zalridex.bnpl.host.StandIns;
import com.zalridex.cupi.Cupi;
import com.zalridex.cupi.CupiManager;
import com.zalridex.cupi.R;
import com.zalridex.cupi.passcode.view.PinButton;
import com.zalridex.cupi.utils.prefrences.UpiPreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The PIN lock as the module opens it: set a PIN, validate it, forgot PIN. */
@RunWith(RobolectricTestRunner.class)
public class PinLockTest {
    /**
     * One host per test; its finished list records each screen that ended, in order, with its
     * result code.
     */
    private final AppHost host = new AppHost(System.out);

    @Before
    public void openModule() {
        StandIns.start();
        // statics of an earlier test's application
        UpiPreferenceManager.sUPIPreferenceManagerInstance = null;
        PinLockManager.setPassCodeHash("");
        // The launched activity provides the string resource holding the REST URL.
        Activity app = host.launch();
        // as the host app does before it opens the module
        CupiManager._restApiUrl.setValue(app.getString(R.string.cupi_rest_api_url));
    }

    @Test
    public void setPinTwiceThenValidateItInANewSessionButNotForTheNextCustomer() throws Exception {
        setPin("1357");
        // The hash is reset before validating, and the PIN set above is still accepted.
        PinLockManager.setPassCodeHash("");
        assertEquals(Activity.RESULT_OK, validate("1357"));
        // the bank opens a new account: its customer has set no passcode yet
        Cupi.backend("/standin/customer", "{}");
        // Reset again, so this check runs against the new account, which has no passcode, and 1357
        // counts as wrong.
        PinLockManager.setPassCodeHash("");
        startValidation();
        enter("1357");
        assertTrue(host.await(() -> "Wrong passcode. 2 attempts remaining".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aSecondEntryThatDiffersIsNotSaved() {
        // Starts set-PIN directly rather than through setPin(), which would require a finished
        // screen.
        PinLockActivity.start(host.top(), PinLockFragment.PinLockViewType.SET_PIN);
        host.settle();
        enter("2468");
        click(R.id.btn_pin_lock_next);
        enter("2469");
        click(R.id.btn_pin_lock_next);
        // A mismatch shows a toast, keeps the screen open and finishes nothing, so no PIN is
        // saved.
        assertEquals(host.top().getString(R.string.pin_mismatch), ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof PinLockActivity);
        assertTrue(host.finished.isEmpty());
    }

    @Test
    public void threeWrongPinsCancelAndTwoLeaveAttempts() {
        setPin("8642");
        PinLockManager.setPassCodeHash("");
        startValidation();
        // Three attempts in all: the first wrong entry leaves 2, the second leaves 1, and the
        // third finishes the screen with RESULT_CANCELED.
        enter("1111");
        assertTrue(host.await(() -> "Wrong passcode. 2 attempts remaining".equals(ShadowToast.getTextOfLatestToast())));
        enter("2222");
        assertTrue(host.await(() -> "Wrong passcode. 1 attempt remaining".equals(ShadowToast.getTextOfLatestToast())));
        enter("3333");
        assertTrue(host.await(() -> !host.finished.isEmpty()));
        assertEquals(Activity.RESULT_CANCELED, host.finished.get(0).resultCode);
        assertEquals(host.top().getString(R.string.error_auth_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPinChecksThePanThenSetsANewPin() {
        setPin("1212");
        // The PAN the forgot-PIN screen compares against, stored under LOCK_PAN_CARD.
        UpiPreferenceManager.getInstance().setObjectPreference("LOCK_PAN_CARD", pan("ABCDE1234F"));
        startValidation();
        click(R.id.txt_pin_forgot_password);
        host.settle();
        // Differs from the stored PAN only in its last character, enough to show the invalid-PAN
        // error and stay on the page.
        type(R.id.edt_forgot_password_question_pan, "ABCDE1234X");
        click(R.id.btn_forgot_password);
        assertTrue(host.screenTexts().contains(host.top().getString(R.string.error_invalid_pan)));
        type(R.id.edt_forgot_password_question_pan, "ABCDE1234F");
        click(R.id.btn_forgot_password);
        host.settle();
        enter("3434");
        click(R.id.btn_pin_lock_next);
        enter("3434");
        click(R.id.btn_pin_lock_next);
        // Setting the new PIN ends two screens; the second to finish is the forgot-password page,
        // with RESULT_OK.
        assertTrue(host.await(() -> host.finished.size() == 2));
        assertEquals("com.zalridex.cupi.passcode.password.ForgotPasswordPageActivity", host.finished.get(1).activity);
        assertEquals(Activity.RESULT_OK, host.finished.get(1).resultCode);
        PinLockManager.setPassCodeHash("");
        // The validation screen started before forgot-PIN is top again and must accept the new
        // PIN, as the third finish.
        enter("3434");
        assertTrue(host.await(() -> host.finished.size() == 3));
        assertEquals(Activity.RESULT_OK, host.finished.get(2).resultCode);
    }

    private void setPin(String pin) {
        int before = host.finished.size();
        PinLockActivity.start(host.top(), PinLockFragment.PinLockViewType.SET_PIN);
        host.settle();
        enter(pin);
        click(R.id.btn_pin_lock_next);
        enter(pin);
        click(R.id.btn_pin_lock_next);
        assertTrue(host.await(() -> host.finished.size() > before));
        // The first screen to finish after the start must return 998, compared as is.
        assertEquals(998, host.finished.get(before).resultCode);
        // Cleared so that callers such as validate() can read their result from index 0.
        host.finished.clear();
    }

    private void startValidation() {
        // Opened for a result so that its finishing lands in host.finished with a result code.
        host.top().startActivityForResult(PinLockActivity.createIntent(host.top(), PinLockFragment.PinLockViewType.VALIDATE_PIN, null, null), 7);
        host.settle();
    }

    private int validate(String pin) {
        startValidation();
        enter(pin);
        assertTrue(host.await(() -> !host.finished.isEmpty()));
        return host.finished.get(0).resultCode;
    }

    private void enter(String pin) {
        for (char digit : pin.toCharArray()) {
            // digit - '0' gives the button value, for example '7' - '0' = 7.
            pinButton(host.top().getWindow().getDecorView(), digit - '0').performClick();
        }
        host.settle();
    }

    private static PinButton pinButton(View view, int value) {
        // Depth-first search of the view tree, returning the first PinButton with that value, or
        // null when none matches.
        if (view instanceof PinButton && ((PinButton) view).mValue == value) {
            return (PinButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PinButton found = pinButton(((ViewGroup) view).getChildAt(i), value);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void click(int id) {
        host.top().findViewById(id).performClick();
        host.settle();
    }

    private void type(int id, String text) {
        ((android.widget.EditText) host.top().findViewById(id)).setText(text);
    }

    private static com.zalridex.cupi.model.PanCard pan(String number) {
        // Only the number is set, which is all the forgot-PIN check here compares.
        com.zalridex.cupi.model.PanCard pan = new com.zalridex.cupi.model.PanCard();
        pan.panNumber = number;
        return pan;
    }
}
