/*
 * Answers credit-line questions from the list that UpiPreferenceManager keeps in preferences, and
 * reports events and exceptions through CupiManager. getCreditLines reads that list.
 * getActiveCreditLine picks the active UPI line, and isPayLater, getChannelPartnerByChannel and
 * isInsufficientBalanceUpi all build on it. Each call reads preferences again, so nothing is
 * cached except the singleton itself.
 */
package com.zalridex.cupi.utils.manager;

import android.text.TextUtils;

import com.zalridex.cupi.CupiManager;
import com.zalridex.cupi.model.creditline.ChannelPartner;
import com.zalridex.cupi.model.creditline.CreditLineInfo;
import com.zalridex.cupi.utils.prefrences.UpiPreferenceManager;

import java.util.List;

/**
 * Resolves the user's saved credit lines: whether the user is a pay later user,
 * the active credit line, its channel partners and whether the UPI limit
 * allows a transaction.
 */

public class CreditLineManager {

    public static CreditLineManager sInstance;

    /**
     * Creates the shared instance on the first call and returns the same one on later calls.
     */
    public static CreditLineManager getInstance() {
        if (sInstance == null) {
            sInstance = new CreditLineManager();
        }
        return sInstance;
    }

    /**
     * Returns the stored list unchanged, and it may be null; a non-null list has its size logged
     * as an event, while a null one is reported as an exception.
     */
    public final List<CreditLineInfo> getCreditLines() {
        List<CreditLineInfo> creditLineInfoList = UpiPreferenceManager.getInstance().getCreditLineInfoList();

        if (creditLineInfoList != null) {
            CupiManager.getInstance().addEvent("getCreditLines Size :" + creditLineInfoList.size());
        } else {
            CupiManager.getInstance().logException(new Exception("CreditLineInfo was null:getCreditLines"));
        }
        return creditLineInfoList;
    }

    public boolean isPayLater() {
        return getActiveCreditLine() != null;
    }

    /**
     * Returns the first line, in list order, whose isActiveUpiCreditCard is true; if two lines are
     * active, the later one is never returned.
     */
    public CreditLineInfo getActiveCreditLine() {
        List<CreditLineInfo> creditLines = getCreditLines();
        if (creditLines == null) {
            return null;
        }
        for (CreditLineInfo creditLine : creditLines) {
            if (creditLine.isActiveUpiCreditCard()) {
                return creditLine;
            }
        }
        CupiManager.getInstance().logException(new Exception("getActiveCreditLine return null" + getCreditLines().size()));
        return null;
    }

    public ChannelPartner getActiveUpiChannel() {
        List<CreditLineInfo> creditLines = getCreditLines();
        if (creditLines == null) {
            return null;
        }
        for (CreditLineInfo creditLineInfo : creditLines) {
            if (creditLineInfo.isActiveUpiCreditCard()) {
                return getChannelPartnerByChannel("UPI");
            }
        }
        return null;
    }

    /**
     * Finds the partner on the active credit line whose channel equals channelType exactly, case
     * included; partners with an empty channel are skipped, and null is returned when none match.
     */
    public ChannelPartner getChannelPartnerByChannel(String channelType) {
        CreditLineInfo activeCreditLine = getActiveCreditLine();
        if (activeCreditLine == null) {
            return null;
        }

        ChannelPartner matchingPartner = null;
        for (ChannelPartner channelPartner : activeCreditLine.getChannelPartners()) {
            if (!TextUtils.isEmpty(channelPartner.getChannel())) {
                if (channelPartner.getChannel().equals(channelType)) {
                    matchingPartner = channelPartner;
                    break;
                }
            }
        }
        return matchingPartner;
    }

    /**
     * Check if Upi transaction is not possible
     * return true if the UPI limit does not allow the transaction
     * or no UPI channel partner is found for a pay later user
     * else false
     *
     * @return true if transaction not possible
     */
    public boolean isInsufficientBalanceUpi() {
        // A user who is not pay-later is never reported short of balance; a pay-later user is
        // reported short when no UPI partner exists or when its limit reports exhausted.
        if (isPayLater()) {
            ChannelPartner channelPartner = getChannelPartnerByChannel("UPI");
            if (channelPartner != null) {
                return channelPartner.getLimit().isExhausted();
            }
            return true;
        }
        return false;
    }
}
