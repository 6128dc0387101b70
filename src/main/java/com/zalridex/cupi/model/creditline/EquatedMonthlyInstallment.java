/*
 * The amounts between which a tenure's EMI may be taken.
 */
package com.zalridex.cupi.model.creditline;

import com.zalridex.common.framework.model.DomainModel;

public class EquatedMonthlyInstallment implements DomainModel {
    public double minAmount;
    public double maxAmount;

    public double getMinAmount() {
        return minAmount;
    }

    public double getMaxAmount() {
        return maxAmount;
    }
}
