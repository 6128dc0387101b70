package com.zalridex.common.framework.model;

import java.io.Serializable;

/**
 * Marker of the models that pages, services and callbacks pass around; Serializable, because
 * models travel in Bundles and intents.
 */
public interface DomainModel extends Serializable {
}
