/*
 * Holds a channel partner's channel, limit and tenures (Gson reads them from the tenures key), and
 * derives a minimum flexible term amount from them.
 */
package com.zalridex.cupi.model.creditline;

import com.google.gson.annotations.SerializedName;
import com.zalridex.common.framework.model.DomainModel;
import com.zalridex.cupi.CupiManager;

import java.util.ArrayList;

public class ChannelPartner implements DomainModel {

    @SerializedName("tenures")
    private ArrayList<Tenure> tenureList;

    public String channel;
    public CreditLimit limit;

    public ChannelPartner() {
    }

    /**
     * Returns the stored list itself, so callers share it with this object.
     */
    public ArrayList<Tenure> getTenureList() {
        return this.tenureList;
    }

    /**
     * The first tenure's minPrice; for example, a first tenure of {minPrice: 500.0} gives 500.0.
     */
    public double getFlexibleTermsMinimum() {
        // No tenures gives 0; otherwise the first tenure's minimum is used
        double min =
                (this.getTenureList() != null && this.getTenureList().size() != 0)
                        ?
                        ((this.getTenureList().size() > 0)
                                ? this.getTenureList().get(0).getMinPrice()
                                :
                                (Integer.MAX_VALUE == Integer.MAX_VALUE
                                        ? CupiManager.getInstance().getUpiConfig().getMaxPrice() : Integer.MAX_VALUE))
                        :
                        0.0;


        return min;
    }

    public String getChannel() {
        return channel;
    }

    public CreditLimit getLimit() {
        return limit;
    }
}
