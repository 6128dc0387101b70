/*
 * The customer's UPI details that BigCookie hands to UpiPreferenceManager: the VPA and its
 * service provider.
 */
package com.zalridex.cupi.model;

import com.zalridex.common.framework.model.DomainModel;

public class UpiModel implements DomainModel {
    public String upiHandle;
    public String upiServiceProvider;
}
