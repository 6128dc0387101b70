/*
 * The signed-in customer as the customer data carries it, BigCookie.getCustomer's return type:
 * first name, phone number and the PAN locked to the account.
 */
package com.zalridex.cupi.model;

import com.zalridex.common.framework.model.DomainModel;

public class Customer implements DomainModel {
    public String firstName;
    public String phoneNumber;
    public PanCard panCard;

    public String getFirstName() {
        return firstName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public PanCard getPanCard() {
        return panCard;
    }
}
