/*
 * Maps one history entry: Gson reads the txnType key into transactionType and the txn key into
 * transaction, and both are private fields.
 */
package com.zalridex.cupi.model;

import com.google.gson.annotations.SerializedName;
import com.zalridex.common.framework.model.DomainModel;

public class TransactionHistory implements DomainModel {

    @SerializedName("txnType")
    private String transactionType;

    public UpiRepayment getRepayment() {
        return repayment;
    }

    public UpiTransaction getTransaction() {
        return transaction;
    }

    @SerializedName("txn")
    private UpiTransaction transaction;

    @SerializedName("repayment")
    private UpiRepayment repayment;

}
