/*
 * Receives the result of one SDK flow: an error, or null and the response.
 */
package co.belrabex.hypersnapsdk.listeners;

import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVResponse;

public interface APICompletionCallback {
    void onResult(HVError hvError, HVResponse hvResponse);
}
