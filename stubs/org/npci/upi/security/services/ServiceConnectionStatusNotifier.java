/*
 * Stand-in for the NPCI common library (not served by any registry): told when the library's
 * service is connected or gone.
 */
package org.npci.upi.security.services;

public interface ServiceConnectionStatusNotifier {
    void serviceConnected(CLServices clServices);

    void serviceDisconnected();
}
