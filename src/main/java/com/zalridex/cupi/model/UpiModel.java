/*
 * Empty abstract DomainModel subtype that BigCookie hands to UpiPreferenceManager.
 */
package com.zalridex.cupi.model;

import com.zalridex.common.framework.model.DomainModel;

public abstract class UpiModel implements DomainModel {

}
