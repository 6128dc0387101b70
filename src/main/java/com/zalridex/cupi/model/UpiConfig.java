/*
 * The UPI configuration that ConfigurationManager reads from raw/upi_config.
 */
package com.zalridex.cupi.model;

public class UpiConfig {
    public double maxPrice;

    public double getMaxPrice() {
        return maxPrice;
    }
}
