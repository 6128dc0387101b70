/*
 * Declares no fields of its own, so the request carries only RequestBase state.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;

public class ListKeysReq extends RequestBase {
}
