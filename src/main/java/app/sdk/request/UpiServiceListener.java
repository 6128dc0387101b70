/*
 * Bridges the security service connection to the SDK. On connect it stores the service, runs
 * library integration, and requires a non-empty challenge before reporting success. On disconnect
 * it clears the stored service. All outcomes go to the UPIManagerCallBack given at construction.
 */
package app.sdk.request;

import com.cyralia.ultrasdk.ErrorCodes.ErrorCodes;
import com.cyralia.ultrasdk.NpciUtils.UPIManager;
import com.cyralia.ultrasdk.NpciUtils.UPIManagerCallBack;
import com.cyralia.ultrasdk.util.Cache;

import org.npci.upi.security.services.CLServices;
import org.npci.upi.security.services.ServiceConnectionStatusNotifier;

public class UpiServiceListener implements ServiceConnectionStatusNotifier {
    public final UPIManagerCallBack callback;

    public UpiServiceListener(UPIManagerCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void serviceConnected(CLServices clServices) {
        UPIManager.clServices = clServices;
        // The init flag is set before integration, so it remains true when integration throws or
        // the challenge comes back empty.
        Cache.isUPIInitSuccess = true;
        try {
            UPIManager.integrateLibrary();
            String challenge = UPIManager.getChallenge();
            if (challenge != null && !challenge.isEmpty()) {
                callback.onServiceConnected();
            } else {
                callback.onServiceFailure(ErrorCodes.UA134, null);
            }
        } catch (Exception e) {
            e.getMessage();
            // Any exception from integration or the challenge request is reported as UA112 with
            // the exception attached.
            callback.onServiceFailure(ErrorCodes.UA112, e);
        }
    }

    @Override
    public void serviceDisconnected() {
        UPIManager.clServices = null;
        Cache.isUPIInitSuccess = false;
        callback.onServiceDisconnected();
    }
}
