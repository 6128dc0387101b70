/*
 * A repayment statement: its due date and the amount due, as RepaymentDataModel carries them.
 */
package com.zalridex.cupi.model;

import com.zalridex.common.framework.model.DomainModel;

public class RepaymentModel implements DomainModel {
    public DueDate dueDate;
    public double amountOINR;

    public DueDate getDueDate() {
        return dueDate;
    }

    public double getAmountOINR() {
        return amountOINR;
    }

    public static class DueDate implements DomainModel {
        /** yyyy-MM-dd'T'HH:mm:ssZ */
        public String time;

        public String getTime() {
            return time;
        }
    }
}
