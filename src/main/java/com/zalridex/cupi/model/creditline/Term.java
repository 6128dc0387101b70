package com.zalridex.cupi.model.creditline;

import com.zalridex.common.framework.model.DomainModel;

/**
 * Empty abstract DomainModel subtype that EmiTermSelectionModel takes and returns.
 */
public abstract class Term implements DomainModel {

}
