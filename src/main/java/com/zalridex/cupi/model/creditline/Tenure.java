/*
 * A tenure of a channel partner: the least amount it takes and the EMI range it allows.
 */
package com.zalridex.cupi.model.creditline;

import com.zalridex.common.framework.model.DomainModel;

public class Tenure implements DomainModel {
    public double minPrice;
    public EquatedMonthlyInstallment equatedMonthlyInstallment;

    public double getMinPrice() {
        return minPrice;
    }

    public EquatedMonthlyInstallment getEquatedMonthlyInstallment() {
        return equatedMonthlyInstallment;
    }
}
