/*
 * Adds no fields, so this request carries only what RequestBase holds.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;

public class GetProfileIdReq extends RequestBase {
}
