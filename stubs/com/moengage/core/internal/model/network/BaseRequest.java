/*
 * Stand-in for the engagement SDK core's base network request (the core is not served): the
 * request types copy a base request through this constructor.
 */
package com.moengage.core.internal.model.network;

public class BaseRequest {
    public BaseRequest(BaseRequest request, boolean shouldCloseConnection, int mask, Object marker) {
    }
}
