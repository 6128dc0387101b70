/*
 * Bundles an Android Context with a TransactionWrapper and a deduction list that starts empty;
 * getInstance just calls the constructor, so every call returns a new object.
 */
package com.zalridex.cupi.fundtransfer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FundTransferDeduction {

    public Context context;
    public TransactionWrapper transactionWrapper;
    public List deductionItems = new ArrayList();

    public static FundTransferDeduction getInstance(Context context, TransactionWrapper tw) {
        return new FundTransferDeduction(context, tw);
    }

    public FundTransferDeduction(Context context, TransactionWrapper tw) {
        this.context = context;
        this.transactionWrapper = tw;
    }
}
