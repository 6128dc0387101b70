/*
 * Empty abstract DomainModel subtype with no fields or methods.
 */
package com.zalridex.cupi.model;

import com.zalridex.common.framework.model.DomainModel;

public abstract class PanCard implements DomainModel {
}
