package com.zalridex.common.framework.media.model.v3;

import android.content.Context;

/**
 * A plain text resource: any string that carries no resource tag.
 */
public class StringResource extends Resource {

    public StringResource(Context context, String scheme, String resource, ResourceData data) {
        super(context, scheme, resource, data);
    }
}
