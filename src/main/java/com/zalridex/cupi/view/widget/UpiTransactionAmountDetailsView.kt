/*
 * Builds the amount summary panel of a UPI payment: it inflates one layout, caches its child text
 * views, and fills them from the selected amount once a transaction wrapper arrives. The host
 * calls setAmountSelected, and for the fund transfer flow setActionType(3) and setExpiryTime,
 * before setTransactionWrapper. Order matters because that call runs setValues, which unwraps
 * mSelectedAmount and starts the countdown only when actionType is 3 and an expiry time is set.
 * The countdown is a Runnable re-posted every second on mHandler; it writes the remaining time
 * into the expiry text view and reports type 3 to the listener once the expiry has passed.
 */
package com.zalridex.cupi.view.widget

import android.content.Context
import android.os.Handler
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zalridex.cupi.R
import com.zalridex.cupi.fundtransfer.FundTransferDeduction
import com.zalridex.cupi.fundtransfer.TransactionWrapper
import com.zalridex.cupi.utils.ActionCenterUtils
import com.zalridex.cupi.utils.StringUtils
import com.zalridex.cupi.utils.manager.CreditLineManager

import java.text.SimpleDateFormat
import java.util.Date

class UpiTransactionAmountDetailsView :
    LinearLayout {

    private var mTransactionType: Int? = null


    /**
     * Child view references start as null and are filled by initCommonViews, which the constructor
     * runs, or by initUpiFundTransferViews, which runs only for action type 3; setValues skips any
     * that are still null.
     */
    private var mTxnDetails: LinearLayout? = null
    private var txnCreditLimitDeduction: TextView? = null
    private var txnAmountTitle: TextView? = null
    private var txnAmountValue: TextView? = null
    private var txnInterestAmountTitle: TextView? = null
    private var txnInterestAmountValue: TextView? = null
    private var txnEmiAmountTitle: TextView? = null
    private var txnEmiAmountValue: TextView? = null

    /**
     * Set only by initUpiFundTransferViews; setValues asserts upiExpiryTxt is non-null when the
     * action type is 3 and an expiry time exists, so setActionType(3) must come first.
     */
    private var upiExpiryTxt: TextView? = null
    private var upiExpiryTimerLayout: LinearLayout? = null

    private var upiDeductionsLayout: LinearLayout? = null
    private var txnDeductionsLayout: LinearLayout? = null
    private var upiDeductionsTotalAmount: TextView? = null

    private var firstTxnIncentiveTitle: TextView? = null
    private var tvFirstTxnIncentiveAmount: TextView? = null

    private var firstTransactionDiscount: ConstraintLayout? = null
    /**
     * Read with a non-null assertion in setValues, so setAmountSelected must be called before
     * setTransactionWrapper.
     */
    private var mSelectedAmount: Double? = null
    private var actionType: Int? = null
    private var mTransactionWrapper: TransactionWrapper? = null
    private var mAmountDetailsViewActionListener: UpiAmountDetailsViewActionListener? = null
    private var mExpiryTime: String? = null
    /**
     * A Handler built without a Looper argument binds to the thread that constructs the view,
     * normally the main thread, so the countdown updates views on that thread.
     */
    private val mHandler = Handler()
    /**
     * Holds the current countdown so it can be removed from mHandler when the expiry passes or
     * parsing fails.
     */
    private var runnable: Runnable? = null
    private var mDeductions: FundTransferDeduction? = null

    /**
     * Subtracted from the selected amount in the credit line message; 0.0 leaves the amount
     * unchanged.
     */
    private var mFirstTxnDiscount: Double = 0.0

    /**
     * Callback for events raised by this view; the countdown passes 3 once the expiry time has
     * been reached.
     */
    interface UpiAmountDetailsViewActionListener {
        fun onAmountDetailsViewAction(type: Int)
    }

    /**
     * Only the constructor with an attribute set exists, so the view is created through XML
     * inflation or with explicit attributes.
     */
    constructor(context: Context, attrRes: android.util.AttributeSet) : super(
        context,
        attrRes
    ) {
        initView(context)
    }

    /**
     * Stores the action and binds extra views for it: 3 wires the expiry timer and deduction
     * total, and 4 or 5 repeat the common lookups. Any other value is only stored, and the stored
     * value still decides in setValues whether the countdown starts.
     */
    fun setActionType(actionType: Int) {
        this.actionType = actionType
        when (actionType) {
            3 -> {
                initUpiFundTransferViews()
            }

            4, 5 -> {
                initCommonViews()
            }
        }
    }

    fun setAmountSelected(amount: Double) {
        mSelectedAmount = amount
    }


    /**
     * Inflates the layout with this view as parent and attaches it, then caches the shared panes;
     * every later findViewById here depends on this having run.
     */
    fun initView(context: Context) {
        View.inflate(context, R.layout.layout_upi_transaction_amount_details, this)
        initCommonViews()


    }

    fun setUpiAmountDetailsViewActionListener(amountDetailsViewActionListener: UpiAmountDetailsViewActionListener) {
        mAmountDetailsViewActionListener = amountDetailsViewActionListener
    }

    /**
     * Four panes reuse one included layout, so each title and value pair is looked up inside its
     * own pane by the shared ids txn_amount_title and txn_amount. Searching from the root would
     * return the first pane's views every time. The non-null assertions throw if a pane is missing
     * from the layout.
     */
    fun initCommonViews() {
        mTxnDetails = findViewById(R.id.txn_details_layout)
        txnCreditLimitDeduction = findViewById(R.id.txt_credit_limit_deduction)

        var paneCommonLayout: ConstraintLayout? = null

        paneCommonLayout = findViewById(R.id.pane_txn_amount_layout)
        txnAmountTitle = paneCommonLayout!!.findViewById(R.id.txn_amount_title)
        txnAmountValue = paneCommonLayout!!.findViewById(R.id.txn_amount)

        paneCommonLayout = findViewById(R.id.pane_txn_interest_amount_layout)
        txnInterestAmountTitle = paneCommonLayout!!.findViewById(R.id.txn_amount_title)
        txnInterestAmountValue = paneCommonLayout!!.findViewById(R.id.txn_amount)

        paneCommonLayout = findViewById(R.id.first_transaction_discount)
        firstTransactionDiscount = paneCommonLayout
        firstTxnIncentiveTitle = paneCommonLayout!!.findViewById(R.id.txn_amount_title)
        tvFirstTxnIncentiveAmount = paneCommonLayout!!.findViewById(R.id.txn_amount)
        // The first-transaction discount pane starts hidden.
        paneCommonLayout!!.visibility = View.GONE

        paneCommonLayout = findViewById(R.id.pane_txn_emi_amount_layout)
        txnEmiAmountTitle = paneCommonLayout!!.findViewById(R.id.txn_amount_title)
        txnEmiAmountValue = paneCommonLayout!!.findViewById(R.id.txn_amount)
        // The EMI pane starts hidden as well.
        paneCommonLayout!!.visibility = View.GONE


    }

    /**
     * Shows the expiry timer row and sets the deduction total pane's title, hiding its
     * description; its amount text view is cached but not filled here.
     */
    fun initUpiFundTransferViews() {

        upiExpiryTimerLayout = findViewById<LinearLayout?>(R.id.layout_upi_expiry_timer)
        upiExpiryTxt = findViewById(R.id.txt_upi_expiry_timer)
        upiExpiryTimerLayout?.visibility = View.VISIBLE

        upiDeductionsLayout = findViewById(R.id.txn_deductions_view)
        txnDeductionsLayout = findViewById(R.id.txn_deductions_layout)
        var amountLayout: FrameLayout = findViewById(R.id.total_deduction_amount)
        amountLayout.findViewById<TextView>(R.id.txt_deduction_title).setText(R.string.upi_deductions_title)
        amountLayout.findViewById<TextView>(R.id.txt_deduction_desc).visibility = View.GONE
        upiDeductionsTotalAmount = amountLayout.findViewById(R.id.txt_deduction_amount)
    }

    /**
     * Reveals the pay-later deduction pane with its divider hidden and shows the processing-fee
     * title with a zero amount formatted by StringUtils; it is called from setTransactionWrapper
     * only when the credit line is pay-later.
     */
    fun initPayLatterView() {
        val view: ConstraintLayout =
            findViewById<ConstraintLayout>(R.id.pane_pay_later_deduction)
        var titleText = view.findViewById<TextView>(R.id.txn_amount_title)
        var valueText = view.findViewById<TextView>(R.id.txn_amount)
        view.visibility = View.VISIBLE
        // getViewById is ConstraintLayout's lookup among its direct children, so the divider must
        // be a direct child of this pane.
        var divider = view.getViewById(R.id.upi_txn_item_divider)
        divider.visibility = View.GONE
        titleText.setText(R.string.ftc_addl_deductions_processing_fee_title)
        valueText.setText(StringUtils.getFormattedAmountWithSymbol(0.0, false))
    }

    fun setExpiryTime(expiryTime: String) {
        mExpiryTime = expiryTime
    }

    /**
     * Saves the wrapper, builds the deduction data from it through
     * FundTransferDeduction.getInstance, adds the pay-later pane when applicable, then fills every
     * field through setValues.
     */
    fun setTransactionWrapper(transactionWrapper: TransactionWrapper) {
        mTransactionWrapper = transactionWrapper
        mDeductions = FundTransferDeduction.getInstance(context, transactionWrapper)
        if (CreditLineManager.getInstance().isPayLater) {
            initPayLatterView()
        }
        setValues()
    }

    /**
     * Returns null until setTransactionWrapper has run.
     */
    fun getDeductions(): FundTransferDeduction? {
        return mDeductions
    }

    /**
     * Example: a selected amount of 500.0 with no discount is formatted into the credit line
     * message, which Html.fromHtml parses, and into the pending amount value; interest is shown as
     * zero.
     */
    fun setValues() {
        showFirstTransactionDiscount()
        if (txnCreditLimitDeduction != null) {
            txnCreditLimitDeduction!!.text = Html.fromHtml(
                context.getString(
                    R.string.upi_credit_line_deduction_message,
                    StringUtils.getFormattedAmountWithSymbol(mSelectedAmount!! - mFirstTxnDiscount, false)
                )
            )
        }

        if (txnAmountTitle != null) {
            txnAmountTitle!!.setText(R.string.repayment_pending_alias)
        }
        if (txnAmountValue != null) {
            txnAmountValue!!.setText(StringUtils.getFormattedAmountWithSymbol(mSelectedAmount!!, false))
        }

        if (txnInterestAmountTitle != null) {
            txnInterestAmountTitle!!.setText(R.string.upi_interest_amount)
        }

        // Other credit lines show their deductions total; none is charged at this step
        if (!CreditLineManager.getInstance().isPayLater) {
            upiDeductionsTotalAmount?.text = StringUtils.getFormattedAmountWithSymbol(0.0, false)
        }
        if (txnInterestAmountValue != null) {
            txnInterestAmountValue!!.setText(
                StringUtils.getFormattedAmountWithSymbol(
                    0.0,
                    false
                )
            )
        }

        // Only action type 3 starts the expiry countdown, and only when an expiry time was given.
        when (actionType) {
            3 -> {
                if (mExpiryTime != null)
                    countDownStart(upiExpiryTxt!!, mExpiryTime!!)
            }

        }

    }

    /**
     * Each tick parses the timestamp with the pattern yyyy-MM-dd'T'HH:mm:ssZ, where Z expects a
     * numeric offset such as +0530. A value the formatter cannot parse lands in the catch, which
     * stops the timer.
     */
    fun countDownStart(offerTitle: TextView, expiryDateTimeStamp: String) {
        runnable?.let { mHandler.removeCallbacks(it) }
        runnable = object : Runnable {
            override fun run() {
                try {
                    val offerTime = StringBuilder()
                    // The next tick is posted before parsing, so the removeCallbacks calls below
                    // are what cancel it on expiry or error.
                    mHandler.postDelayed(this, 1000)
                    val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                    val endDate = formatter.parse(expiryDateTimeStamp)
                    val startDate = Date()
                    // Once the current time is past the expiry, the listener gets 3, the text
                    // shows zero and the pending tick is removed.
                    if (startDate.after(endDate)) {
                        mAmountDetailsViewActionListener?.onAmountDetailsViewAction(
                            3
                        )
                        offerTime.append("00h:00m:00s")
                        offerTitle.text = offerTime.toString()
                        mHandler.removeCallbacks(this)
                        runnable = null
                    } else {
                        // Example: 125000 ms left gives minutes 125000 / 60000 % 60 = 2 and
                        // seconds 125 % 60 = 5, shown as the expiry label followed by 2min 5sec;
                        // the % 60 keeps minutes in the range 0 to 59, and whole hours go in front.
                        val remainingMillis = endDate.time - startDate.time
                        val hours = remainingMillis / (1000 * 60 * 60) % 24
                        val minutes = remainingMillis / (1000 * 60) % 60
                        val seconds = remainingMillis / 1000 % 60
                        offerTime.append(
                            context.getString(R.string.upi_session_expiry_txt)
                        )
                            .append(" ").append(if (hours > 0) String.format("%sh ", hours) else "")
                            .append(String.format("%smin ", minutes))
                            .append(String.format("%ssec", seconds))
                        offerTitle.text = offerTime.toString()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    mHandler.removeCallbacks(this)
                    runnable = null
                }
            }
        }
        // The first tick runs on the next pass of the handler's looper.
        mHandler.postDelayed(runnable!!, 0)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        runnable?.let {
            mHandler.removeCallbacks(it)
            mHandler.post(it)
        }
    }

    override fun onDetachedFromWindow() {
        runnable?.let { mHandler.removeCallbacks(it) }
        super.onDetachedFromWindow()
    }

    fun setTransactionType(transactionType: Int) {
        mTransactionType = transactionType
    }

    fun showFirstTransactionDiscount() {
        ActionCenterUtils.getActionableByProperty("offers", "FPAYFRSTTXN20")
    }

    companion object

}
