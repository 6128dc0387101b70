/*
 * Request for the config API, which copies the fields of the given base request and adds the
 * config payload as given.
 */
package com.moengage.core.internal.model.network.config;

import com.moengage.core.internal.model.network.BaseRequest;

public final class ConfigApiRequest extends BaseRequest {
    public final ConfigPayload payload;

    public ConfigApiRequest(BaseRequest baseRequest, ConfigPayload payload) {
        super(baseRequest, false, 2, null);
        this.payload = payload;
    }

    public final ConfigPayload getPayload() {
        return this.payload;
    }
}
