/*
 * Checks the transaction history reached from the module's settings home. Each test seeds earlier
 * payments by posting disbursals to the backend, opens the list and relies on it loading ten rows
 * per page, fetching more when scrolled to the end. The first test opens a payment's details and
 * its help dialog, goes back, and pages on to the repayment seeded in the account. The second test
 * replaces the account under the open list, so the next page request fails and the list keeps its
 * ten rows.
 */
package com.zalridex.cupi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The transaction history: pages of ten, a payment's details and a repayment's. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    @After
    public void quiet() {
        Cupi.quiet();
    }


    @Test
    public void pagesThroughTheHistoryAndOpensAPaymentThenARepayment() throws Exception {
        Cupi cupi = new Cupi("{\"vpaActive\": true, \"creditLimit\": 50000, \"repayments\": [{\"txnId\": \"RP-9\", \"amount\": 500,"
                + " \"executionDt\": \"2026-01-05T10:00:00+0530\", \"paymentId\": \"pay_9\"}]}");
        // payments the customer made before
        for (int i = 1; i <= 11; i++) {
            // Eleven payments, so one falls past the first page; amounts run from 10 to 110, with
            // i * 10.
            Cupi.backend("/v1/customer/upi/txn/disburse", "{\"amount\": " + i * 10 + ", \"payeeVirAddr\": \"shop" + i
                    + "@bank\", \"payeeName\": \"Shop " + i + "\", \"collectReview\": \"APPROVED\", \"remarks\": \"order " + i + "\"}");
        }
        cupi.call("cupiOpen", "{\"FLOW_TYPE\": \"SETTINGS\"}");
        cupi.see("@cupi");
        cupi.click(R.id.layout_transaction_history);
        cupi.see("Shop 11");
        // Row 0 is the newest payment, i = 11, whose amount is 11 * 10 = 110 and whose remark is
        // "order 11".
        cupi.row(R.id.upi_recycler_view, 0);
        cupi.see("₹110");
        cupi.see("order 11");
        cupi.click(R.id.btn_need_help);
        cupi.see("We will reach you at 9876543210");
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        // back to the list, which loads its first page again
        cupi.top().onBackPressed();
        cupi.see("Paid to");
        RecyclerView list = (RecyclerView) cupi.find(R.id.upi_recycler_view);
        // The first page holds ten rows even though eleven payments and one repayment exist.
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        // Scrolling far past the end asks for the next page; 12 = 11 payments + 1 repayment.
        cupi.host.await(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(12, list.getAdapter().getItemCount());
        // The last row, position 11, is the repayment, recognised by its 500 amount and payment
        // id.
        cupi.row(R.id.upi_recycler_view, 11);
        cupi.see("₹500");
        cupi.see("pay_9");
    }

    @Test
    public void aPageAfterATransactionTheBackendDoesNotKnowFails() throws Exception {
        Cupi cupi = new Cupi("{\"vpaActive\": true}");
        for (int i = 1; i <= 10; i++) {
            Cupi.backend("/v1/customer/upi/txn/disburse", "{\"amount\": 10, \"payeeName\": \"Shop " + i + "\", \"collectReview\": \"APPROVED\"}");
        }
        cupi.call("cupiOpen", "{\"FLOW_TYPE\": \"SETTINGS\"}");
        cupi.see("@cupi");
        cupi.click(R.id.layout_transaction_history);
        cupi.see("Shop 10");
        // the bank opens a new account: the last transaction of the page is not in its history
        Cupi.backend("/standin/customer", "{\"vpaActive\": true}");
        RecyclerView list = (RecyclerView) cupi.find(R.id.upi_recycler_view);
        list.scrollBy(0, 100000);
        // The failed page shows up only as a toast, so the wait polls the latest toast text.
        assertTrue(cupi.host.await(() -> "Could not fetch your details".equals(ShadowToast.getTextOfLatestToast())));
        // The failed request adds no rows to the ten already shown.
        assertEquals(10, list.getAdapter().getItemCount());
    }
}
