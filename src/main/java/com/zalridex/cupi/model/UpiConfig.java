/*
 * The UPI configuration that ConfigurationManager reads from raw/upi_config: the highest price,
 * the intro screen's images (drawable names) and the benefits the activation lists.
 */
package com.zalridex.cupi.model;

import com.zalridex.cupi.view.widget.UpiBenefitModel;

import java.util.ArrayList;
import java.util.List;

public class UpiConfig {
    public double maxPrice;
    public ArrayList<String> introImages;
    public List<UpiBenefitModel> upiBenefits;

    public double getMaxPrice() {
        return maxPrice;
    }
}
