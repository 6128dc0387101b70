/*
 * Callback that reports an outcome: onSuccess gets a result of type S, and onFailure gets an error
 * of type E.
 */
package com.zalridex.common.framework.model;

public interface BaseAppCallback<S, E> {
    void onSuccess(S result);

    void onFailure(E error);
}
