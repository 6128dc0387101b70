/*
 * Empty abstract DomainModel subtype, used as the type that RepaymentDataModel returns.
 */
package com.zalridex.cupi.model;

import com.zalridex.common.framework.model.DomainModel;

public abstract class RepaymentModel implements DomainModel {

}
