/*
 * Drives the image and video nudge builders inside a 500 by 300 root on a 1000 by 2000 screen. It
 * checks the frame each builder returns, with the media view as its first child and a controller
 * layer as its second. The image test checks that the controller hides itself after a delay, and
 * that the controller's first child toggles between full-screen and minimised sizes. The video
 * test checks that unreadable and missing videos are refused and that the view is sized from the
 * video's own width and height. It also covers the play, pause and mute buttons, and the root
 * being removed when playback fails.
 */
package com.moengage.inapp.internal.engine.builder

import android.app.Activity
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.moengage.core.internal.model.InstanceMeta
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.engine.builder.nudges.ImageNudgeBuilder
import com.moengage.inapp.internal.engine.builder.nudges.VideoNudgeBuilder
import com.moengage.inapp.internal.exceptions.CouldNotCreateViewException
import com.moengage.inapp.internal.exceptions.VideoNotFoundException
import com.moengage.inapp.internal.model.InAppWidget
import com.moengage.inapp.internal.model.NativeCampaignPayload
import com.moengage.inapp.internal.model.ViewCreationMeta
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.components.VideoComponent
import com.moengage.inapp.internal.model.enums.DisplaySize
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.model.enums.ViewType
import com.moengage.inapp.internal.model.style.ContainerStyle
import com.moengage.inapp.internal.model.style.ImageStyle
import com.moengage.inapp.internal.model.style.InAppStyle
import com.moengage.inapp.internal.repository.InAppFileManager
import com.moengage.inapp.internal.widgets.MoEVideoView
import com.moengage.inapp.model.enums.InAppPosition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MediaNudgesTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val sdk = SdkInstance(InstanceMeta("media"))
    private val style = ContainerStyle(DisplaySize.MINIMISED, InAppStyle(width = 50.0))
    private val meta = WidgetBuilderMeta(activity, sdk, NativeCampaignPayload("c-media", "POP_UP", InAppPosition.BOTTOM, style), 1f,
        ViewCreationMeta(ViewDimension(1000, 2000), 20, 40))
    /**
     * The image toggle brings back this 500 width after leaving full-screen.
     */
    private val root = RelativeLayout(activity).apply { layoutParams = FrameLayout.LayoutParams(500, 300) }

    @Test
    fun imageNudgeShowsItsControllerAndResizesToFullScreen() {
        val image = ImageView(activity).apply { layoutParams = FrameLayout.LayoutParams(200, 100) }
        val frame = ImageNudgeBuilder(meta, image, null, ImageStyle()).createView(Orientation.VERTICAL, root, ViewDimension(0, 0))
        val controller = frame.getChildAt(1) as FrameLayout
        assertEquals(View.VISIBLE, controller.visibility)
        activity.setContentView(root.apply { addView(frame) })
        // Advances the main looper clock by two seconds so the controller's delayed hide runs.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertEquals(View.GONE, controller.visibility)
        controller.getChildAt(0).performClick()
        // Full-screen widens the root and the image to the screen's 1000. The image keeps the 2:1
        // shape of its 200 by 100 size, so its height becomes 500.
        assertEquals(listOf(1000, 1000, 500), listOf(root.layoutParams.width, image.layoutParams.width, image.layoutParams.height))
        controller.getChildAt(0).performClick()
        // The second click restores the root's 500 width, and the 2:1 shape gives the image a
        // height of 250.
        assertEquals(listOf(500, 250), listOf(root.layoutParams.width, image.layoutParams.height))
    }

    @Test
    fun videoNudgeIsSizedFromTheVideoAndControlsPlayback() {
        val url = File(activity.filesDir, "clip.mp4").apply { writeText("frames") }.toURI().toString()
        // Fetches the file for campaign c-media and returns the uri that the metadata below is
        // registered against.
        val uri = InAppFileManager(activity, sdk).getVideoFromUrl(url, "c-media")!!
        val widget = InAppWidget(9, ViewType.VIDEO, VideoComponent(url, InAppStyle()))
        // a video whose size cannot be read is refused, as is one that cannot be fetched
        assertTrue(runCatching { VideoNudgeBuilder(meta, widget).createView(Orientation.VERTICAL, root, ViewDimension(40, 0)) }.exceptionOrNull() is CouldNotCreateViewException)
        val missing = InAppWidget(9, ViewType.VIDEO, VideoComponent("file:///none.mp4", InAppStyle()))
        assertTrue(runCatching { VideoNudgeBuilder(meta, missing).createView(Orientation.VERTICAL, root, ViewDimension(40, 0)) }.exceptionOrNull() is VideoNotFoundException)

        // Until this metadata exists, the retriever has no size to report, which is the unreadable
        // case refused above.
        val source = DataSource.toDataSource(activity, uri)
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "YES")
        val frame = VideoNudgeBuilder(meta, widget).createView(Orientation.VERTICAL, root, ViewDimension(40, 0)) as FrameLayout
        val video = frame.getChildAt(0) as MoEVideoView
        // 460 matches 500 less the 40 excluded width. 281 matches 500 × 1080 / 1920 = 281.25 cut
        // to an int, so the height follows the full 500 width.
        assertEquals(listOf(460, 281), listOf(video.layoutParams.width, video.layoutParams.height))
        val controller = frame.getChildAt(1) as FrameLayout
        val (play, pause, mute, unmute) = (0 until 4).map { controller.getChildAt(it) }
        // Before preparation, play and pause are both hidden, and with the metadata reporting
        // audio, mute is the one visible control.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE, View.GONE), listOf(play, pause, mute, unmute).map { it.visibility })

        // Calls the prepared listener directly, as the player would once loaded. The view then
        // widens to the full 500 and starts playing.
        shadowOf(video).onPreparedListener.onPrepared(MediaPlayer())
        assertEquals(500, video.layoutParams.width)
        assertTrue(video.isPlaying)
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(play, pause).map { it.visibility })
        // Pausing swaps which of play and pause is shown.
        pause.performClick()
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(play, pause).map { it.visibility })
        // Clicking mute hides it and shows unmute.
        mute.performClick()
        assertEquals(listOf(false, View.GONE, View.VISIBLE), listOf(video.isMute, mute.visibility, unmute.visibility))

        // Gives the root a parent so that its removal on error can be seen.
        val screen = FrameLayout(activity).apply { addView(root) }
        // A playback error dismisses the nudge by detaching the whole root.
        shadowOf(video).onErrorListener.onError(MediaPlayer(), 1, 0)
        assertNull(root.parent)
        assertEquals(0, screen.childCount)
    }
}
