/*
 * The SDK's network calls report through NetworkCallback: an HTTP error, no network, or the
 * parsed answer.
 */
package co.belrabex.hypersnapsdk.data;

import co.belrabex.hypersnapsdk.model.BaseResponse;

public interface DataSource {
    interface NetworkCallback {
        void onFailure(int errorCode, String error);

        void onNetworkFailure();

        void onSuccess(BaseResponse baseResponse);
    }
}
