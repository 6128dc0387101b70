/*
 * Empty abstract DomainModel base that both UpiRepayment and UpiTransaction extend.
 */
package com.zalridex.cupi.model;

import com.zalridex.common.framework.model.DomainModel;

public abstract class Transaction implements DomainModel {

}
