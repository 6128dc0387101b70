/*
 * Holds a channel partner's tenures, which Gson reads from the tenures key into an untyped list,
 * and derives a minimum flexible term amount from them.
 */
package com.zalridex.cupi.model.creditline;

import com.google.gson.annotations.SerializedName;
import com.zalridex.common.framework.model.DomainModel;
import com.zalridex.cupi.CupiManager;

import java.util.ArrayList;
import java.util.Map;

public class ChannelPartner implements DomainModel {

    @SerializedName("tenures")
    private ArrayList<Object> tenureList;

    public String channel;

    public ChannelPartner() {
    }

    /**
     * Returns the stored list itself, so callers share it with this object.
     */
    public ArrayList getTenureList() {
        return this.tenureList;
    }

    /**
     * Each tenure entry is cast to Map, and its minPrice value is unboxed through a double cast,
     * so that value must be a Double or a ClassCastException is thrown. For example, a first
     * tenure of {minPrice: 500.0} gives 500.0.
     */
    public double getFlexibleTermsMinimum() {
        // No tenures gives 0; otherwise the first tenure's minimum is used
        double min =
                (this.getTenureList() != null && this.getTenureList().size() != 0)
                        ?
                        ((this.getTenureList().size() > 0)
                                ? (double) ((Map)this.getTenureList().get(0)).get("minPrice")
                                :
                                ((double) Integer.MAX_VALUE == Integer.MAX_VALUE
                                        ? (double) CupiManager.getInstance().getUpiConfig().getMaxPrice() : (double) Integer.MAX_VALUE))
                        :
                        0.0;


        return min;
    }

    public String getChannel() {
        return channel;
    }

    public CreditLimit getLimit() {
        return null;
    }
}
