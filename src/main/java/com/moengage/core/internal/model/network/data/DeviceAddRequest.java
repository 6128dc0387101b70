/*
 * Request to add a device. It copies the fields of the given base request and adds a request id
 * and the device data payload, both held in final fields and exposed through getters.
 */
package com.moengage.core.internal.model.network.data;

import com.moengage.core.internal.model.network.BaseRequest;

public final class DeviceAddRequest extends BaseRequest {

    /**
     * Stored exactly as passed; this class does not check it, so a null or repeated id reaches
     * callers unchanged.
     */
    public final String requestId;
    public final DeviceDataPayload payload;

    public DeviceAddRequest(BaseRequest baseRequest, String requestId, DeviceDataPayload payload) {
        super(baseRequest, false, 2, null);
        this.requestId = requestId;
        this.payload = payload;
    }

    public final DeviceDataPayload getPayload() {
        return payload;
    }

    public final String getRequestId() {
        return requestId;
    }
}
