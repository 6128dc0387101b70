/*
 * The PAN locked to the customer's account.
 */
package com.zalridex.cupi.model;

import com.zalridex.common.framework.model.DomainModel;

public class PanCard implements DomainModel {
    public String panNumber;

    public String getPanNumber() {
        return panNumber;
    }
}
