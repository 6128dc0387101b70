/*
 * Holds a customer id, the customer, the UPI model and a list of credit lines, and
 * updateLocalStore copies them, and the PAN locked to the account, into UpiPreferenceManager.
 */
package com.zalridex.cupi.model;

import com.google.gson.annotations.SerializedName;
import com.zalridex.common.framework.model.DomainModel;
import com.zalridex.cupi.CupiManager;
import com.zalridex.cupi.model.creditline.CreditLineInfo;
import com.zalridex.cupi.utils.prefrences.UpiPreferenceManager;

import java.util.ArrayList;

public class BigCookie implements DomainModel{
    public String customerId;
    public Customer customer;
    public UpiModel upiModel;
    /**
     * Gson fills this from the creditLineInfo key, and no accessor exposes it.
     */
    @SerializedName("creditLineInfo")
    private ArrayList<CreditLineInfo> creditLinesInfo;

    public String getCustomerId() {
        return customerId;
    }

    public Customer getCustomer() {
        return customer;
    }

    public UpiModel getUpiModel()
    {
        return upiModel;
    }

    public void updateLocalStore() {
        // Update upiModel
        UpiPreferenceManager upiPreferenceManager = UpiPreferenceManager.getInstance();
        UpiModel upiModel = getUpiModel();
        upiPreferenceManager.setUpiModel(upiModel);
        upiPreferenceManager.setCustomerId(getCustomerId());
        upiPreferenceManager.setCreditLineInfoList(creditLinesInfo);
        // The customer check runs after both preference writes, so those writes happen even when
        // there is no customer. A null customer is logged through CupiManager rather than thrown,
        // so the method returns normally to its caller.
        Customer customer = getCustomer();
        if(customer == null) {
            CupiManager.getInstance().logException(
                    new Exception("customer == null in BigCookie#updateLocalStore() for customerId = " + getCustomerId())
            );
            return;
        }
        upiPreferenceManager.setObjectPreference("SAVE_CUSTOMER", customer);
        upiPreferenceManager.setObjectPreference("LOCK_PAN_CARD", customer.getPanCard());
    }
}
