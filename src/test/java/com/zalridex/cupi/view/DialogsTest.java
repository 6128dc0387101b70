/*
 * Shows the alert dialog fragment and then the error bottom sheet on a launched host activity,
 * checks that their texts are on screen, taps one button on each and records which callback fired.
 * Every tap appends to the shared taps list, so the final asserts check both the callbacks and
 * their order: the alert's cancel first, then the sheet's button.
 */
package com.zalridex.cupi.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.zalridex.bnpl.host.AppHost;
import com.zalridex.cupi.R;
import com.zalridex.cupi.view.fragment.FreOErrorBs;
import com.zalridex.cupi.view.fragment.MTAlertDialogFragment;
import com.zalridex.cupi.view.fragment.MTInfoDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The alert dialog and the error bottom sheet, shown as the credit-line screens show them. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final AppHost host = new AppHost(System.out);
    /**
     * Filled in firing order by both the alert listener and the sheet listener.
     */
    private final List<String> taps = new ArrayList<>();

    @Test
    public void dialogsShowTheirTextsAndReportTheButtonTapped() {
        FragmentActivity screen = (FragmentActivity) host.launch();
        MTAlertDialogFragment.show(screen.getSupportFragmentManager(), "Insufficient limit", "Repay to pay again",
                "Repay now", "Later", 0, new MTInfoDialogFragment.MTInfoDialogConfirmationListener() {
                    @Override
                    public void onConfirm() {
                        taps.add("confirm");
                    }

                    @Override
                    public void onCancel() {
                        taps.add("cancel");
                    }
                });
        // Each show and each tap is followed by settle before the screen is read or the next
        // dialog is shown.
        host.settle();
        assertTrue(host.screenTexts().containsAll(List.of("Insufficient limit", "Repay to pay again", "Repay now", "Later")));
        // The latest dialog here is the alert; its cancel button should reach onCancel, not
        // onConfirm.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_mt_alert_dialog_cancel).performClick();
        host.settle();

        // The sheet listener gets an id and a bundle; only the id is recorded, and the assert
        // below expects 99 from the button tap.
        FreOErrorBs.Companion.showErrorBs(screen, "Oops", "Something broke", "Try again", (id, bundle) -> taps.add("sheet " + id));
        host.settle();
        assertTrue(host.screenTexts().containsAll(List.of("Oops", "Something broke", "Try again")));
        ShadowDialog.getLatestDialog().findViewById(R.id.error_bs_btn).performClick();
        host.settle();
        assertEquals("cancel", taps.get(0));
        assertEquals("sheet 99", taps.get(1));
        // After its button is tapped, the bottom sheet, now the latest dialog, is expected to be
        // dismissed.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
