/*
 * The server's answer to a repayment initiation: the order id the checkout pays.
 */
package com.zalridex.cupi.model;

import com.zalridex.common.framework.model.DomainModel;

public class RepaymentIdentityResponse implements DomainModel {
    public String orderId;

    public String getOrderId() {
        return orderId;
    }
}
