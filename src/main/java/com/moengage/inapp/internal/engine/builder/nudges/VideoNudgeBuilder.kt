/*
 * Builds the view for a video in-app nudge. It resolves the campaign's video to a local URI, reads
 * the video's width, height and audio flag, and sizes the video view so the video keeps its aspect
 * ratio for the current display size. It then lays a controller layer over the video with play,
 * pause, optional mute/unmute and display-size buttons. createView drives the flow: it calls
 * getVideoMeta before sizing and getVideoController before wiring the prepared, click and
 * completion listeners. The mediaPlayer field is assigned only in the prepared callback, which
 * updateVolume depends on, and playback errors dismiss the campaign and record a delivery stat.
 */
package com.moengage.inapp.internal.engine.builder.nudges

import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.R
import com.moengage.inapp.internal.InAppInstanceProvider
import com.moengage.inapp.internal.engine.utils.getFullScreenViewDimension
import com.moengage.inapp.internal.engine.utils.getViewDimensionsFromPercentage
import com.moengage.inapp.internal.exceptions.CouldNotCreateViewException
import com.moengage.inapp.internal.exceptions.VideoNotFoundException
import com.moengage.inapp.internal.listeners.VideoPlaybackListener
import com.moengage.inapp.internal.model.InAppWidget
import com.moengage.inapp.internal.model.MediaMeta
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.components.VideoComponent
import com.moengage.inapp.internal.model.enums.DisplaySize
import com.moengage.inapp.internal.model.enums.InAppStaticImageType
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.repository.InAppFileManager
import com.moengage.inapp.internal.toInAppConfigMeta
import com.moengage.inapp.internal.widgets.MoEVideoView

/**
 * Builder for the video nudge widget.
 *
 * @param widgetBuilderMeta [WidgetBuilderMeta] containing meta required for creating widget.
 * @param inAppWidget [InAppWidget] holding the video component.
 */
internal class VideoNudgeBuilder(
    widgetBuilderMeta: WidgetBuilderMeta,
    private val inAppWidget: InAppWidget
) : ResizeableNudgeBuilder(widgetBuilderMeta) {

    private val tag = "InApp_9.3.0_VideoNudgeBuilder"

    /**
     * One video view per builder, shared by createView, the controller buttons and updateVolume,
     * so every listener acts on the same playback.
     */
    private val videoView: MoEVideoView = MoEVideoView(widgetBuilderMeta.sdkInstance, widgetBuilderMeta.context)

    /**
     * Assigned only inside the prepared listener in createView; reading it earlier throws
     * UninitializedPropertyAccessException, so updateVolume must not run before the video is
     * prepared.
     */
    private lateinit var mediaPlayer: MediaPlayer

    private val inAppFileManager = InAppFileManager(widgetBuilderMeta.context, widgetBuilderMeta.sdkInstance)

    /**
     * The unchecked cast throws ClassCastException when the widget's component is not a
     * VideoComponent, so this builder is only usable for video widgets.
     */
    private val videoComponent = inAppWidget.component as VideoComponent

    override fun createView(
        placeHolderRatio: Orientation, container: RelativeLayout,
        requiredStatusBarMargin: ViewDimension
    ): View {
        widgetBuilderMeta.sdkInstance.logger.log(message = { "$tag createView() : Will create video widget: $inAppWidget" })
        val viewStyle = primaryContainerStyle
        // Stores the display size for this build; both sizing when blocks, including the one in
        // the prepared listener, read this field rather than recomputing it.
        currentDisplaySize = displaySize

        val viewGroup = FrameLayout(widgetBuilderMeta.context)

        // A null content URL is passed on as an empty string; if no local URI comes back,
        // VideoNotFoundException is thrown and no view is built.
        val videoUri = inAppFileManager.getVideoFromUrl(
            videoComponent.content ?: "", widgetBuilderMeta.payload.campaignId
        )
            ?: throw VideoNotFoundException("Error while fetching video from url: ${videoComponent.content}")

        // Returning true marks the error as handled for the caller of this listener, while the
        // actual cleanup is handed to the SDK task handler.
        videoView.setOnErrorListener { _, what, extra ->
            widgetBuilderMeta.sdkInstance.logger.log(1) { "$tag createView(): onErrorListener(): error type:$what, extra: $extra" }
            // Dismissal and the failure stat run as one task, and any throwable inside it is
            // caught and logged so it never escapes the task.
            widgetBuilderMeta.sdkInstance.taskHandler.executeRunnable {
                try {
                    widgetBuilderMeta.sdkInstance.logger.log(1) { "$tag createView(): onErrorListener(): handling error" }
                    val viewHandler = InAppInstanceProvider.getControllerForInstance(widgetBuilderMeta.sdkInstance).viewHandler
                    val inAppMetaConfig = widgetBuilderMeta.payload.toInAppConfigMeta(widgetBuilderMeta.sdkInstance)

                    widgetBuilderMeta.sdkInstance.logger.log(message = { "$tag createView(): onErrorListener(): dismiss ${widgetBuilderMeta.payload.campaignId}" })
                    viewHandler.dismissInApp(
                        widgetBuilderMeta.context, inAppMetaConfig, container
                    )
                    // The stat is recorded only after dismissInApp returns without throwing, under
                    // the fixed key shown.
                    InAppInstanceProvider.getDeliveryLoggerForInstance(widgetBuilderMeta.sdkInstance)
                        .updateStatForCampaign(widgetBuilderMeta.payload, "IMP_VDO_LOAD_FLR")
                } catch (throwable: Throwable) {
                    widgetBuilderMeta.sdkInstance.logger.log(1, throwable) {
                        "$tag createView(): onErrorListener(): "
                    }
                }
            }
            return@setOnErrorListener true
        }
        widgetBuilderMeta.sdkInstance.logger.log(message = { "$tag createView(): videoUri: $videoUri" })
        // The URI is given to the video view before metadata is read; getVideoMeta opens the same
        // URI separately through MediaMetadataRetriever.
        videoView.setVideoURI(videoUri)
        val videoMeta: MediaMeta = getVideoMeta(videoUri)
        // Starting size comes from the device dimensions scaled by the container style's
        // percentages; the branches below only replace width and height on this object.
        val bestFitDimension = getViewDimensionsFromPercentage(
            widgetBuilderMeta.viewCreationMeta.deviceDimensions, viewStyle
        )
        widgetBuilderMeta.sdkInstance.logger.log(message = { "$tag createView(): Campaign Dimension: $bestFitDimension" })
        widgetBuilderMeta.sdkInstance.logger.log(message = { "$tag createView(): Video Dimension: ${videoMeta.dimension}" })
        // Height is recomputed from the video's ratio with integer division. Fullscreen with width
        // 1080 and a 1920x1080 video gives 1080*1080/1920 = 607; minimised keeps the style width,
        // so a width of 540 gives 303.
        when (currentDisplaySize) {
            DisplaySize.FULLSCREEN -> {
                val fullScreenDimension = getFullScreenViewDimension(widgetBuilderMeta.viewCreationMeta, viewStyle)
                widgetBuilderMeta.sdkInstance.logger.log(message = { "$tag createView(): fullScreen dimension: $fullScreenDimension" })
                bestFitDimension.width = fullScreenDimension.width
                bestFitDimension.height =
                    videoMeta.dimension.height * bestFitDimension.width / videoMeta.dimension.width
            }
            DisplaySize.MINIMISED -> {
                widgetBuilderMeta.sdkInstance.logger.log(message = { "$tag createView(): setting displaySize: minimised" })
                bestFitDimension.height =
                    videoMeta.dimension.height * bestFitDimension.width / videoMeta.dimension.width
            }
        }
        widgetBuilderMeta.sdkInstance.logger.log(message = { "$tag createView(): final computed dimension: $bestFitDimension" })
        // The margin is subtracted after the height is derived, so only the width shrinks: 1080
        // wide with a 40 margin becomes 1040 while the height stays 607.
        bestFitDimension.width = bestFitDimension.width - requiredStatusBarMargin.width

        // add the video view
        val videoViewParams = FrameLayout.LayoutParams(
            bestFitDimension.width,
            bestFitDimension.height
        )
        videoViewParams.gravity = Gravity.CENTER
        videoView.layoutParams = videoViewParams
        // Added before the controller layer, so the controller, added later to the same
        // FrameLayout, draws on top of the video.
        viewGroup.addView(videoView)

        // Built before the listeners below because the prepared, click and completion handlers all
        // show or hide this layer.
        val videoControllerView: FrameLayout =
            getVideoController(container, viewGroup, videoMeta, currentDisplaySize)
        videoView.setOnPreparedListener { mediaPlayer ->
            widgetBuilderMeta.sdkInstance.logger.log(message = {
                "$tag createView(): onPrepareListener(): " +
                    "currentPosition= ${mediaPlayer.currentPosition} " +
                    "videoHeight= ${mediaPlayer.videoHeight} " +
                    "videoWidth= ${mediaPlayer.videoWidth} " +
                    "aspectRatio= ${mediaPlayer.videoWidth.toFloat() / mediaPlayer.videoHeight}"
            })

            // Cropping scale mode fills the view without letterboxing; the player is stored before
            // updateVolume, which reads the field.
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            this@VideoNudgeBuilder.mediaPlayer = mediaPlayer
            updateVolume()
            showMediaController(videoControllerView, true)

            // Sizes are set again from the player's reported video size. Minimised adds the margin
            // back, restoring the width before the subtraction, for example 1040 + 40 = 1080.
            when (currentDisplaySize) {
                DisplaySize.FULLSCREEN -> {
                    val fullScreenDimension =
                        getFullScreenViewDimension(widgetBuilderMeta.viewCreationMeta, viewStyle)
                    videoView.layoutParams.width = fullScreenDimension.width
                    videoView.layoutParams.height =
                        mediaPlayer.videoHeight * fullScreenDimension.width / mediaPlayer.videoWidth
                    widgetBuilderMeta.sdkInstance.logger.log(message = { "$tag createView(): onPrepareListener(): fullscreen dimensions: $fullScreenDimension" })
                }
                DisplaySize.MINIMISED -> {
                    videoView.layoutParams.width = bestFitDimension.width + requiredStatusBarMargin.width
                    videoView.layoutParams.height = bestFitDimension.height
                    widgetBuilderMeta.sdkInstance.logger.log(message = { "$tag createView(): onPrepareListener(): minimised dimensions: $bestFitDimension" })
                }
            }
            // Called last, after scaling, volume and size are applied to the player and layout.
            videoView.onMediaPlayerReady()
        }

        // Taps anywhere on the frame are consumed here and bring the controller layer back.
        viewGroup.setOnClickListener {
            /* Consume Touch event */
            showMediaController(videoControllerView, true)
        }

        // Pausing and resetting the position on completion makes the next play start from the
        // beginning.
        videoView.setOnCompletionListener {
            widgetBuilderMeta.sdkInstance.logger.log(message = { "$tag createView(): setOnCompletion(): " })
            videoView.pause()
            videoView.resetCurrentPosition()
            showMediaController(videoControllerView, false)
        }

        // add media controller view to view group
        viewGroup.addView(videoControllerView)

        // set the view group layout params
        val videoViewLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Weight and gravity only take effect when the returned frame sits in a LinearLayout; the
        // frame fills the width and wraps its height.
        videoViewLayoutParams.weight = 0.9F
        videoViewLayoutParams.gravity = Gravity.CENTER
        viewGroup.layoutParams = videoViewLayoutParams
        widgetBuilderMeta.sdkInstance.logger.log(message = { "$tag createView() : created widget: $inAppWidget" })
        return viewGroup
    }

    /**
     * Builds the overlay that holds the playback, audio and display-size buttons. It returns it
     * hidden (GONE), so it only appears when showMediaController is called.
     */
    fun getVideoController(
        container: RelativeLayout,
        playerLayout: FrameLayout,
        videoMeta: MediaMeta,
        currentDisplaySize: DisplaySize
    ): FrameLayout {
        widgetBuilderMeta.sdkInstance.logger.log { "$tag getVideoController() : Will create video controller" }
        val videoControllerView = FrameLayout(widgetBuilderMeta.context)

        // add play button
        val playButton = getControllerButton(Gravity.CENTER, R.drawable.moengage_inapp_play)
        playButton.setOnClickListener { videoView.start() }
        // Both playback buttons start hidden; the playback listener below decides which one
        // becomes visible.
        playButton.visibility = View.GONE
        playButton.contentDescription =
            videoComponent.staticAccessibilityData[InAppStaticImageType.PLAY]?.contentDescription
        videoControllerView.addView(playButton)

        // add pause button
        val pauseButton = getControllerButton(Gravity.CENTER, R.drawable.moengage_inapp_pause)
        pauseButton.contentDescription =
            videoComponent.staticAccessibilityData[InAppStaticImageType.PAUSE]?.contentDescription
        pauseButton.setOnClickListener { videoView.pause() }
        pauseButton.visibility = View.GONE
        videoControllerView.addView(pauseButton)

        // Each callback checks the real playing state first: onStart swaps to the pause button
        // only while playing, and onPause swaps to play only when stopped.
        videoView.videoPlaybackListener =
            object : VideoPlaybackListener {
                override fun onStart() {
                    if (!videoView.isPlaying) {
                        return
                    }
                    playButton.visibility = View.GONE
                    pauseButton.visibility = View.VISIBLE
                }

                override fun onPause() {
                    if (videoView.isPlaying) {
                        return
                    }
                    pauseButton.visibility = View.GONE
                    playButton.visibility = View.VISIBLE
                }
            }
        // Mute controls are added only when the metadata reports an audio track; silent videos get
        // no audio buttons.
        if (videoMeta.hasAudio) {
            // add mute button
            val muteButton = getControllerButton(Gravity.START or Gravity.BOTTOM, R.drawable.moengage_inapp_mute)
            muteButton.contentDescription =
                videoComponent.staticAccessibilityData[InAppStaticImageType.MUTE]?.contentDescription
            val unMuteButton = getControllerButton(Gravity.START or Gravity.BOTTOM, R.drawable.moengage_inapp_unmute)
            unMuteButton.contentDescription =
                videoComponent.staticAccessibilityData[InAppStaticImageType.UNMUTE]?.contentDescription

            // The mute button stands for the muted state, so clicking it unmutes, applies the
            // volume and passes the new state (not muted) to handleAudioController.
            muteButton.setOnClickListener {
                videoView.isMute = false
                updateVolume()
                handleAudioController(false, muteButton, unMuteButton)
            }

            // The reverse of the mute button: it mutes, sets volume to zero and shows the mute
            // button again.
            unMuteButton.setOnClickListener {
                videoView.isMute = true
                updateVolume()
                handleAudioController(true, muteButton, unMuteButton)
            }
            videoControllerView.addView(muteButton)
            videoControllerView.addView(unMuteButton)
            // The audio buttons start in the muted state until the user toggles them.
            handleAudioController(true, muteButton, unMuteButton)
        }
        // Display-size controls receive the outer container, the player frame and the video's own
        // dimensions so they can resize the player later.
        attachDisplaySizeControllers(
            container, playerLayout, videoMeta.dimension,
            currentDisplaySize, videoControllerView, videoView
        )

        // The overlay fills the whole player frame, so its gravity-based buttons are placed
        // relative to the video area.
        val fullLayoutParams =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        fullLayoutParams.gravity = Gravity.CENTER
        videoControllerView.layoutParams = fullLayoutParams
        videoControllerView.visibility = View.GONE
        widgetBuilderMeta.sdkInstance.logger.log { "$tag getVideoController() : completed" }
        return videoControllerView
    }

    /**
     * Reads width, height and audio presence from the file. A missing or non-numeric size value,
     * or any other failure, is logged and rethrown as CouldNotCreateViewException with one generic
     * message. The retriever is released on every path by the finally block.
     */
    fun getVideoMeta(uri: Uri): MediaMeta {
        widgetBuilderMeta.sdkInstance.logger.log { "$tag getVideoMeta() : uri: $uri" }
        val mediaMetadataRetriever = MediaMetadataRetriever()
        try {
            mediaMetadataRetriever.setDataSource(widgetBuilderMeta.context, uri)
            val videoWidth: Int = mediaMetadataRetriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
            )?.toInt()
                ?: throw CouldNotCreateViewException("unable to parse video width")

            val videoHeight: Int = mediaMetadataRetriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
            )?.toInt()
                ?: throw CouldNotCreateViewException("unable to parse video height")

            // The audio flag is true only for a value of yes in any letter case; a missing value
            // counts as no audio.
            val hasAudio = mediaMetadataRetriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO
            )?.equals("yes", ignoreCase = true) ?: false

            val videoMeta = MediaMeta(
                dimension = ViewDimension(width = videoWidth, height = videoHeight),
                hasAudio = hasAudio
            )
            widgetBuilderMeta.sdkInstance.logger.log { "$tag getVideoMeta() : metadata: $videoMeta" }
            return videoMeta
        } catch (e: Throwable) {
            widgetBuilderMeta.sdkInstance.logger.log(1, e) {
                "$tag unable to fetch video dimensions"
            }
            throw CouldNotCreateViewException("unable to fetch video dimensions")
        } finally {
            mediaMetadataRetriever.release()
        }
    }

    /**
     * Updates the media volume according to the mute status.
     */
    fun updateVolume() {
        // Applies full (1, 1) or zero (0, 0) volume to both channels from the view's mute flag; it
        // needs mediaPlayer to be assigned already.
        val isMuted = videoView.isMute
        widgetBuilderMeta.sdkInstance.logger.log(message = { "$tag updateVolume(): will try to update the media state to isMute=$isMuted" })
        if (isMuted) {
            mediaPlayer.setVolume(0f, 0f)
        } else {
            mediaPlayer.setVolume(1f, 1f)
        }
        widgetBuilderMeta.sdkInstance.logger.log(message = { "$tag updateVolume(): updated media state to isMute=$isMuted" })
    }
}
