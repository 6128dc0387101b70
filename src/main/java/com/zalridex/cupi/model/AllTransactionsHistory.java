/*
 * Holds a history response: Gson fills the private transaction and repayment lists from the
 * txnList and repaymentList keys, and getters expose transactionHistory and lastTxnId.
 */
package com.zalridex.cupi.model;

import com.google.gson.annotations.SerializedName;
import com.zalridex.common.framework.model.DomainModel;

import java.util.List;

public class AllTransactionsHistory implements DomainModel {
    @SerializedName("txnList")
    private List<UpiTransaction> upiTransactions;
    @SerializedName("repaymentList")
    private List<UpiRepayment> upiRepayments;
    public List<TransactionHistory> transactionHistory;
    public String lastTxnId;

    public String getLastTxnId() {
        return lastTxnId;
    }

    public List<TransactionHistory> getTransactionHistory() { return transactionHistory; }
}
