/*
 * Holds a customer id and a list of credit lines, and updateLocalStore copies the UPI model and
 * customer id into UpiPreferenceManager.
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
    /**
     * Gson fills this from the creditLineInfo key, and no accessor exposes it.
     */
    @SerializedName("creditLineInfo")
    private ArrayList<CreditLineInfo> creditLinesInfo;

    public String getCustomerId() {
        return customerId;
    }

    public Customer getCustomer() {
        return null;
    }

    public UpiModel getUpiModel()
    {
        return null;
    }

    public void updateLocalStore() {
        // Update upiModel
        UpiPreferenceManager upiPreferenceManager = UpiPreferenceManager.getInstance();
        UpiModel upiModel = getUpiModel();
        upiPreferenceManager.setUpiModel(upiModel);
        upiPreferenceManager.setCustomerId(getCustomerId());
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
    }
}
