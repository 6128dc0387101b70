/*
 * Starts the stand-in servers of stubs/ on 127.0.0.1 (each part's server, once per run).
 */
package com.zalridex.bnpl.host;

public final class StandIns {
    /**
     * Read and set only inside the static synchronized start, so the class lock guards it and
     * concurrent callers start the servers once.
     */
    private static boolean started;

    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        try {
            standin.upi.UpiGateway.start(org.robolectric.RuntimeEnvironment.getApplication());
            capture.CaptureApiServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        standin.partner.AndroidKeyStoreProvider.install();
        standin.partner.PartnerServers.start();
        standin.creditline.CreditLineBackend.start();
    }
}
