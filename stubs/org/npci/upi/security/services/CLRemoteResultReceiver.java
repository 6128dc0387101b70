/*
 * Stand-in for the NPCI common library (not served by any registry): carries the app's
 * ResultReceiver to the credential screen, which sends the captured credentials through it.
 */
package org.npci.upi.security.services;

import android.os.Bundle;
import android.os.ResultReceiver;

public class CLRemoteResultReceiver {
    public final ResultReceiver resultReceiver;

    public CLRemoteResultReceiver(ResultReceiver resultReceiver) {
        this.resultReceiver = resultReceiver;
    }

    public void send(int resultCode, Bundle resultData) {
        resultReceiver.send(resultCode, resultData);
    }
}
