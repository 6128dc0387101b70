/*
 * Holds the inputs of a fund transfer: a channel partner, a list of terms, an amount and a plan
 * type. The constructor passes each argument through its setter. Every field is public, so values
 * can also be changed directly afterwards, and setTerms keeps the given list reference rather than
 * a copy.
 */
package com.zalridex.cupi.fundtransfer;

import com.zalridex.common.framework.model.DomainModel;
import com.zalridex.cupi.model.creditline.ChannelPartner;

import java.util.ArrayList;

public class TransactionWrapper implements DomainModel {

    public ChannelPartner mChannelPartner;
    public ArrayList mTerms;
    public double mAmount;
    public String mPlanType;

    public TransactionWrapper(ChannelPartner cp, ArrayList terms, double amount, String planType) {
        setChannelPartner(cp);
        setTerms(terms);
        setAmount(amount);
        setPlanType(planType);
    }

    public ChannelPartner getChannelPartner() {
        return mChannelPartner;
    }

    public void setChannelPartner(ChannelPartner mChannelPartner) {
        this.mChannelPartner = mChannelPartner;
    }

    public ArrayList getTerms() {
        return mTerms;
    }

    public void setTerms(ArrayList mTerms) {
        this.mTerms = mTerms;
    }

    public void setAmount(double mAmount) {
        this.mAmount = mAmount;
    }

    public void setPlanType(String mPlanType) {
        this.mPlanType = mPlanType;
    }
}
