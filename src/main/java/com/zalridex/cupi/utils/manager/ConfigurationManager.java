/*
 * Reads the UPI configuration from a raw app resource on every call and parses its JSON into a
 * UpiConfig through AppUtils.parseJson, taking the context from CupiInitProvider.
 */
package com.zalridex.cupi.utils.manager;

import android.content.res.Resources;

import com.zalridex.cupi.CupiInitProvider;
import com.zalridex.cupi.R;
import com.zalridex.cupi.model.UpiConfig;
import com.zalridex.cupi.utils.AppUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * ConfigurationManager loads the UPI configuration for the application
 */

public abstract class ConfigurationManager {

    /**
     * whenever its called, it will read the config from raw resources
     *
     * @return parsed config or null
     */
    public static UpiConfig getUpiConfig() {
        Resources res = CupiInitProvider.getInstance().getContext().getResources();
        InputStream inputStream = res.openRawResource(R.raw.upi_config);

        // An IOException from parsing is swallowed, so callers get null and must handle it.
        try {
            return AppUtils.parseJson(inputStream, UpiConfig.class);
        } catch (IOException e) {
            //ignore it
        }
        return null;
    }
}
