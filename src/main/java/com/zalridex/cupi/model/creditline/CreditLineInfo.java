package com.zalridex.cupi.model.creditline;

import com.zalridex.common.framework.model.DomainModel;

/**
 * Empty abstract DomainModel subtype, the element type of BigCookie's credit line list.
 */
public abstract class CreditLineInfo implements DomainModel {

}
