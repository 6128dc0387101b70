/*
 * Empty abstract DomainModel subtype, used as BigCookie.getCustomer's return type.
 */
package com.zalridex.cupi.model;

import com.zalridex.common.framework.model.DomainModel;

public abstract class Customer implements DomainModel {

}
