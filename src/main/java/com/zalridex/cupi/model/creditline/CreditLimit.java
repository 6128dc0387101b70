/*
 * The limit of a channel partner, ChannelPartner.getLimit's return type: whether it is used up.
 */
package com.zalridex.cupi.model.creditline;

import com.zalridex.common.framework.model.DomainModel;

public class CreditLimit implements DomainModel {
    public boolean exhausted;

    public boolean isExhausted() {
        return exhausted;
    }
}
