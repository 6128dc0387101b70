/*
 * The UPI transactions of one status (pending approval, to re-query) that the server lists.
 */
package com.zalridex.cupi.model;

import com.zalridex.common.framework.model.DomainModel;

import java.util.List;

public class UpiTransactionList implements DomainModel {
    public List<UpiTransaction> upiTransactions;

    public List<UpiTransaction> getUpiTransactions() {
        return upiTransactions;
    }
}
