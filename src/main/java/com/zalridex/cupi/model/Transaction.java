/*
 * Base of UpiTransaction and UpiRepayment: the id the server gives each of them.
 */
package com.zalridex.cupi.model;

import com.zalridex.common.framework.model.DomainModel;

public abstract class Transaction implements DomainModel {
    public String txnId;

    public String getTxnId() {
        return txnId;
    }
}
