package com.cyralia.ultrasdk.SimUtils;

import com.cyralia.ultrasdk.ErrorCodes.ErrorCodes;

/** Told when the binding SMS could not be sent. */
public interface SendSMSListener {
    void sendSMSFailureCallback(ErrorCodes errorCodes);
}
