/*
 * Retrofit Callback with an extra onFailed for results that are neither usable responses nor
 * transport errors.
 */
package one.upswing.sdk;

import retrofit2.Callback;

public interface SdkCallback extends Callback {
    void onFailed();
}
