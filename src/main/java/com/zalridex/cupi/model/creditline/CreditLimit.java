/*
 * Empty abstract DomainModel subtype, used as ChannelPartner.getLimit's return type.
 */
package com.zalridex.cupi.model.creditline;

import com.zalridex.common.framework.model.DomainModel;

public abstract class CreditLimit implements DomainModel {

}
