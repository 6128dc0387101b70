/*
 * The limit of a channel partner, ChannelPartner.getLimit's return type: the amount still
 * available, whether it is used up, and the terms it can be drawn on. Kotlin compares it with an
 * amount (limit >= amount) and reads it as a number.
 */
package com.zalridex.cupi.model.creditline;

import com.zalridex.common.framework.model.DomainModel;

import java.util.ArrayList;

public class CreditLimit implements DomainModel {
    public double availableLimit;
    public boolean exhausted;
    public ArrayList<CreditBalanceTerm> terms;

    public boolean isExhausted() {
        return exhausted;
    }

    public ArrayList<CreditBalanceTerm> getTerms() {
        return terms;
    }

    public double toDouble() {
        return availableLimit;
    }

    public int compareTo(double amount) {
        return Double.compare(availableLimit, amount);
    }

    @Override
    public String toString() {
        return String.valueOf(availableLimit);
    }
}
