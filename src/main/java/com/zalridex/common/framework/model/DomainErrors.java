package com.zalridex.common.framework.model;

/**
 * Marker of the errors that a DomainCallback receives.
 */
public interface DomainErrors {
}
