package com.cyralia.ultrasdk.NpciUtils;

import com.cyralia.ultrasdk.ErrorCodes.ErrorCodes;

/** State of the connection to the NPCI common library service. */
public interface UPIManagerCallBack {
    void onServiceConnected();

    void onServiceFailure(ErrorCodes errorCodes, Throwable throwable);

    void onServiceDisconnected();
}
