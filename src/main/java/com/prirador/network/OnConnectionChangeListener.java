package com.prirador.network;

/**
 * Listener to notify about changes in network status.
 *
 * @see NetworkStatusData
 */
public interface OnConnectionChangeListener {

    /**
     * Callback method that gets called when the network status changes.
     *
     * @param statusData The current network status.
     */
    void onConnectionChange(NetworkStatusData statusData);
}
