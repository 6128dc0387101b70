/*
 * A change of network status, as given to OnConnectionChangeListener.
 */
package com.prirador.network;

public final class NetworkStatusData {
}
