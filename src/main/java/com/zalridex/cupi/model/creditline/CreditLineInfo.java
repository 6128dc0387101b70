/*
 * One credit line of the customer, the element type of BigCookie's credit line list: whether it
 * is the active UPI credit card, and its channel partners.
 */
package com.zalridex.cupi.model.creditline;

import com.zalridex.common.framework.model.DomainModel;

import java.util.ArrayList;

public class CreditLineInfo implements DomainModel {
    public boolean activeUpiCreditCard;
    public ArrayList<ChannelPartner> channelPartners;

    public boolean isActiveUpiCreditCard() {
        return activeUpiCreditCard;
    }

    public ArrayList<ChannelPartner> getChannelPartners() {
        return channelPartners;
    }
}
