/*
 * Builds the transaction-status and benefits widgets directly on a Robolectric activity and checks
 * which rows and connector lines they show. The status view is filled first from a transaction and
 * then, on the same instance, from a repayment. The second half therefore also checks that rows
 * shown for the transaction are hidden again.
 */
package com.zalridex.cupi.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zalridex.cupi.R;
import com.zalridex.cupi.model.UpiRepayment;
import com.zalridex.cupi.model.UpiTransaction;
import com.zalridex.cupi.view.widget.UpiBenefitModel;
import com.zalridex.cupi.view.widget.UpiBenefitsView;
import com.zalridex.cupi.view.widget.UpiTransactionStatusDetailsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The detail widgets of the credit-line screens show only the rows they have values for. */
@RunWith(RobolectricTestRunner.class)
public class DetailWidgetsTest {
    /**
     * One plain activity per test instance is the context for every widget built here; setup()
     * drives it through create, start and resume before it is returned.
     */
    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void statusDetailsShowTheRowsOfATransactionOrOfARepayment() {
        // An empty attribute set, as if the view were inflated from a layout tag with no
        // attributes.
        UpiTransactionStatusDetailsView view = new UpiTransactionStatusDetailsView(screen, Robolectric.buildAttributeSet().build());
        UpiTransaction txn = new UpiTransaction();
        txn.txnId = "T100";
        txn.txnTime = "2024-03-05T10:15:00+0530";
        txn.payeeVirAddr = "corner.shop@bank";
        // Only the id, time and payee address are set, so the expected result is the UPI id row
        // shown and the UTR and payment id rows gone.
        view.setUpTransactionDetails(txn);
        assertEquals("T100", text(view, R.id.txt_txn_id_value));
        assertEquals(View.VISIBLE, view.findViewById(R.id.container_upi_id).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.container_utr_number).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.container_payment_id).getVisibility());
        UpiRepayment repayment = new UpiRepayment();
        repayment.txnId = "R7";
        repayment.paymentId = "pay_91";
        // The view is reused, so this checks that filling it from a repayment hides the UPI id row
        // that the transaction call made visible.
        view.setUpRepaymentDetails(repayment);
        assertEquals("pay_91", text(view, R.id.txt_payment_id_value));
        assertEquals(View.VISIBLE, view.findViewById(R.id.container_payment_id).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.container_upi_id).getVisibility());
    }

    @Test
    public void benefitsAreListedWithConnectorsBetweenThem() {
        UpiBenefitsView view = new UpiBenefitsView(screen, Robolectric.buildAttributeSet().build());
        // With connectors on and two items, the connector of the first item is expected visible
        // and that of the second, the last, gone.
        view.showConnectorLines(true);
        view.setBenefitItemsList(List.of(benefit("Scan and pay"), benefit("Repay later")));
        assertEquals(2, view.itemContainer.getChildCount());
        assertEquals("Repay later", text(view.itemContainer.getChildAt(1), R.id.txt_benefit_title));
        assertEquals(View.VISIBLE, view.itemContainer.getChildAt(0).findViewById(R.id.view_benefit_connector).getVisibility());
        assertEquals(View.GONE, view.itemContainer.getChildAt(1).findViewById(R.id.view_benefit_connector).getVisibility());
    }

    /**
     * The description is derived from the title; only titles are asserted.
     */
    private static UpiBenefitModel benefit(String title) {
        UpiBenefitModel benefit = new UpiBenefitModel();
        benefit.title = title;
        benefit.description = title + " with your credit line";
        return benefit;
    }

    /**
     * Reads the text of a TextView child by id; a cast failure or a null result fails the test
     * when the id names another view type or no view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
