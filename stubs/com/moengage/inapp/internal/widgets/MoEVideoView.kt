/*
 * Stand-in for the engagement SDK in-app module's video view (the in-app module is not served): a
 * VideoView that tells its listener when playback starts or pauses, keeps the mute flag, and
 * starts playing once its player is ready.
 */
package com.moengage.inapp.internal.widgets

import android.content.Context
import android.widget.VideoView
import com.moengage.core.internal.model.SdkInstance
import com.moengage.inapp.internal.listeners.VideoPlaybackListener

internal class MoEVideoView(private val sdkInstance: SdkInstance, context: Context) : VideoView(context) {
    var videoPlaybackListener: VideoPlaybackListener? = null
    var isMute = true

    override fun start() {
        super.start()
        videoPlaybackListener?.onStart()
    }

    override fun pause() {
        super.pause()
        videoPlaybackListener?.onPause()
    }

    fun onMediaPlayerReady() {
        sdkInstance.logger.log { "MoEVideoView onMediaPlayerReady() : " }
        start()
    }

    fun resetCurrentPosition() = seekTo(0)
}
