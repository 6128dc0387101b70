/*
 * Callback pair that reports a TpapResponseModel to either onSuccess or onFailure.
 */
package com.zalridex.bnpl.tpap.helper;

import com.zalridex.bnpl.tpap.model.TpapResponseModel;

public interface TpapMethodCallback {
    void onSuccess(TpapResponseModel response);
    void onFailure(TpapResponseModel response);
}
