/*
 * Carries an amount as a String; the no-argument constructor leaves it null until setAmount is
 * called.
 */
package com.zalridex.cupi.model;

import com.zalridex.common.framework.model.DomainModel;

public class AlternateModeInitiateModel implements DomainModel {

    public String amount;

    public AlternateModeInitiateModel() {
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
