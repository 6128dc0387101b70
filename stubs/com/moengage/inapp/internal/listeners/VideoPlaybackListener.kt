/*
 * Stand-in for the engagement SDK in-app module's video playback listener (the in-app module is
 * not served).
 */
package com.moengage.inapp.internal.listeners

interface VideoPlaybackListener {
    fun onStart()

    fun onPause()
}
