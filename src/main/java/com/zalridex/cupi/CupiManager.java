/*
 * Holds a shared observable REST API URL, and a static accessor that calls triggerRebirth on the
 * CupiInitProvider instance and then returns null.
 */
package com.zalridex.cupi;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public abstract class CupiManager {

    public static final MutableLiveData<String> _restApiUrl = new MutableLiveData<>();
    public static LiveData<String> getRestApiUrl() {
        return _restApiUrl;
    }

    public static CupiManager getInstance() {
        CupiInitProvider.getInstance().triggerRebirth();
        return null;
    }

}
