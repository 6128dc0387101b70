package com.cyralia.ultrasdk;

import static org.junit.Assert.assertEquals;

import com.cyralia.ultrasdk.ErrorCodes.RequestCodes;
import com.cyralia.ultrasdk.Models.USDKResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    @Test
    public void bindsTheDeviceFromTheSmsTheGatewayReceived() {
        Upi upi = new Upi();
        USDKResponse auth = upi.bind();
        assertEquals(auth.toString(), "UA200", auth.getResponse());
    }
}
