/*
 * Exercises the module's home screen opened with the SETTINGS flow. Each test seeds an account
 * whose statement fields decide which card shows. A statement whose due date has passed gives the
 * overdue card, which locks scan and pay and sends pay-now into the repayment screen; one due
 * later gives the generated card. The other tests copy the VPA to the clipboard, ask the app over
 * the app channel to open its help page and then show it in the module's web screen, and send a
 * customer without an active VPA into reactivation.
 */
package com.zalridex.cupi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.zalridex.cupi.activity.UpiPageActivity;
import com.zalridex.cupi.activity.UpiRepaymentActivity;
import com.zalridex.cupi.webview.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The module's home: repayment cards and their dialogs, repayment, the host's pages, re-activation. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @After
    public void quiet() {
        Cupi.quiet();
    }

    /**
     * The opening flow the three tests share; what the home screen then shows depends only on the
     * seeded account.
     */
    private static final String HOME = "{\"FLOW_TYPE\": \"SETTINGS\"}";

    @Test
    public void anOverdueStatementLocksScanAndPayAndPayNowOpensTheCheckout() throws Exception {
        Cupi cupi = new Cupi("{\"vpaActive\": true, \"statementAmount\": 1500, \"statementDueDate\": \"2026-01-10T00:00:00+0530\"}");
        cupi.call("cupiOpen", HOME);
        cupi.see("December 2025 statement overdue");
        cupi.see("What happens if I repay late?");
        // While a statement is overdue, the copy container shows the lock message instead of the
        // copy dialog the next test reaches.
        cupi.click(R.id.container_upi_id_copy);
        cupi.see("Scan and pay is temporarily locked");
        cupi.click(R.id.overdue_pay_now_btn);
        // Waits until the latest finished screen is the repayment activity; finished stays empty
        // until some screen ends, hence the null branch.
        assertTrue(cupi.host.await(() -> "com.zalridex.cupi.activity.UpiRepaymentActivity".equals(
                cupi.host.finished.isEmpty() ? null : cupi.host.finished.get(cupi.host.finished.size() - 1).activity)));
        // the checkout was not paid
        assertEquals("Payment failed", ShadowToast.getTextOfLatestToast());
        // once nothing is due, the backend refuses a repayment
        Cupi.backend("/standin/customer", "{\"vpaActive\": true}");
        // The repay call arrives over the app channel after the account was replaced with one
        // owing nothing.
        cupi.call("cupiRepay", "{\"amount\": 100}");
        assertTrue(cupi.host.await(() -> "There is nothing to repay".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void copiesTheVpaAndOpensTheHostsHelpPage() throws Exception {
        Cupi cupi = new Cupi("{\"vpaActive\": true, \"phoneNumber\": \"9123456780\", \"statementAmount\": 800, \"statementDueDate\": \"2099-01-10T00:00:00+0530\"}");
        cupi.call("cupiOpen", HOME);
        cupi.see("December 2098 statement generated");
        cupi.see("9123456780@cupi");
        // With nothing overdue, the same container now opens the copy dialog.
        cupi.click(R.id.container_upi_id_copy);
        cupi.see("Copy your UPI id to repay from any UPI app");
        cupi.click(R.id.btn_copy_upi_id);
        ClipboardManager clipboard = (ClipboardManager) cupi.top().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("9123456780@cupi", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        cupi.click(R.id.img_close);
        cupi.click(R.id.layout_need_help);
        // pushes() lists the methods the app sent to Dart, in order, so the help tap must have
        // been the last one sent.
        assertEquals("cupiFaqPage", cupi.pushes().get(cupi.pushes().size() - 1));
        // Dart opens its help page in the module's web screen
        cupi.call("cupiWebPage", "{\"url\": \"http://127.0.0.1:18083/media/faq.png\", \"title\": \"UPI help\"}");
        // The URL only needs to load; the test checks the screen type and the title passed in the
        // call.
        assertTrue(cupi.top() instanceof WebViewActivity);
        cupi.see("UPI help");
    }

    @Test
    public void aCustomerWithoutAnActiveVpaIsSentToReactivation() throws Exception {
        // An empty JSON gives the default customer, who has no active VPA.
        Cupi cupi = new Cupi("{}");
        cupi.call("cupiOpen", HOME);
        cupi.see("Airtel");
        assertTrue(cupi.top() instanceof UpiPageActivity);
        // The reactivation marker travels inside the FLOW_TYPE bundle extra of the page's intent.
        assertEquals("REACTIVATION", ((UpiPageActivity) cupi.top()).getIntent().getBundleExtra("FLOW_TYPE").getString("regType"));
    }
}
