/*
 * Request that sends SDK log data, carrying the fields of the given base request plus the log
 * payload as given.
 */
package com.moengage.core.internal.model.network.logger;

import com.moengage.core.internal.model.network.BaseRequest;

public final class LogRequest extends BaseRequest  {
    public final LogRequestPayload payload;

    public LogRequest(BaseRequest baseRequest, LogRequestPayload payload) {
        super(baseRequest, false, 2, null);
        this.payload = payload;
    }

    public final LogRequestPayload getPayload() {
        return this.payload;
    }
}
