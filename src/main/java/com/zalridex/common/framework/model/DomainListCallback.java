/*
 * A BaseAppCallback fixed to Object, so implementers receive untyped results and errors.
 */
package com.zalridex.common.framework.model;

public interface DomainListCallback extends BaseAppCallback<Object, Object> {
}
