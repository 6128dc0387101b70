package com.zalridex.common.framework.model;

/**
 * A page or activity that serves the domain operations of the items it holds.
 */
public interface DomainServiceable {
}
