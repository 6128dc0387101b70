/*
 * Builds MediaView widgets for GIF, animation, video and plain image content and checks what the
 * opened screen or the widget shows once the served media has loaded. open() gives a MediaView a
 * local placeholder thumbnail, clicks it from a host activity and returns the activity on top. The
 * tests then wait on the host for the content view to fill in, and check which of the content
 * view, progress bar and thumbnail are visible.
 */
package com.zalridex.common.framework.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.airbnb.lottie.LottieAnimationView;
import com.zalridex.bnpl.host.AppHost;
import com.zalridex.bnpl.host.StandIns;
import com.zalridex.common.framework.R;
import com.zalridex.common.framework.media.activity.GifMediaActivity;
import com.zalridex.common.framework.media.activity.LottieMediaActivity;
import com.zalridex.common.framework.media.activity.VideoMediaActivity;
import com.zalridex.common.framework.media.model.MediaConfig;
import com.zalridex.common.framework.media.model.MediaViewConfig;
import com.zalridex.common.framework.media.model.ThumbnailConfig;
import com.zalridex.common.framework.media.view.MediaView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The full-screen media screens, opened by a click on a MediaView, load what the backend serves. */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {
    /**
     * The size query given with a media path is the width the tests then expect of the decoded GIF
     * or animation.
     */
    private static final String MEDIA = "http://127.0.0.1:18083/media/";
    /**
     * Shared by open() and the tests: its await, settle and top drive and read the screens.
     */
    private final AppHost host = new AppHost(System.out);

    @Test
    public void gifScreenShowsTheServedGifInPlaceOfItsThumbnail() {
        Activity screen = open("gif", MEDIA + "offer.gif?color=2E7D32&size=48");
        assertTrue(screen instanceof GifMediaActivity);
        View gif = screen.findViewById(R.id.gif_view);
        assertTrue(host.await(() -> gif.getVisibility() == View.VISIBLE));
        // 48 is the size asked for in the URL.
        assertEquals(48, ((BitmapDrawable) ((ImageView) gif).getDrawable()).getBitmap().getWidth());
        assertEquals(View.GONE, screen.findViewById(R.id.img_thumbnail).getVisibility());
    }

    @Test
    public void lottieScreenPlaysTheServedAnimationAndKeepsTheThumbnailForOtherContent() {
        Activity screen = open("ae_json", MEDIA + "intro.json?color=1565C0&size=120");
        assertTrue(screen instanceof LottieMediaActivity);
        LottieAnimationView lottie = screen.findViewById(R.id.lottie_view);
        assertTrue(host.await(() -> lottie.getComposition() != null));
        // 120 is the size asked for in the URL.
        assertEquals(120, lottie.getComposition().getBounds().width());
        assertEquals(View.VISIBLE, lottie.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.img_thumbnail).getVisibility());
        screen.finish();
        // a GIF where the animation JSON belongs
        Activity broken = open("ae_json", MEDIA + "intro.gif");
        // No view changes here, so the test waits one second of wall-clock time, ignores the await
        // result, and then checks that the thumbnail stayed and the animation view is hidden.
        long fetched = System.currentTimeMillis() + 1000;
        host.await(() -> System.currentTimeMillis() > fetched);
        assertEquals(View.VISIBLE, broken.findViewById(R.id.img_thumbnail).getVisibility());
        assertEquals(View.GONE, broken.findViewById(R.id.lottie_view).getVisibility());
    }

    @Test
    public void videoScreenPlaysTheUrlOnceThePlayerIsPrepared() {
        Activity screen = open("video", MEDIA + "howto.mp4");
        assertTrue(screen instanceof VideoMediaActivity);
        VideoView video = screen.findViewById(R.id.video_view);
        assertEquals(MEDIA + "howto.mp4", shadowOf(video).getVideoURIString());
        // the device's player has prepared the stream
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertTrue(host.await(video::isPlaying));
        assertEquals(View.GONE, screen.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.img_thumbnail).getVisibility());
    }

    @Test
    public void thumbnailTagWithAPropertyItDoesNotKnowStillShowsTheImage() {
        StandIns.start();
        Activity caller = host.launch();
        ThumbnailConfig thumbnail = new ThumbnailConfig();
        // @alt is the property the tag does not know; the image named by @src must still load.
        thumbnail.setUrl("@IMAGE_LOCAL(@src=ic_doc_placeholder|@alt=Offer)");
        MediaViewConfig config = new MediaViewConfig();
        config.setType("image");
        config.setThumbnail(thumbnail);
        // There is no click here: setting the config alone is expected to show the thumbnail.
        MediaView view = new MediaView(caller);
        view.setMediaViewConfig(config);
        ImageView image = view.findViewById(R.id.img_thumbnail);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertNotNull(image.getDrawable());
    }

    /** A MediaView for the media at url, clicked as a user does; returns the screen it opens. */
    private Activity open(String type, String url) {
        StandIns.start();
        // Reuses the first activity already opened in this test, otherwise launches one, so a
        // second open() starts from the same caller.
        Activity caller = host.activities.isEmpty() ? host.launch() : host.activities.get(0).activity;
        MediaConfig media = new MediaConfig();
        media.setUrl(url);
        ThumbnailConfig thumbnail = new ThumbnailConfig();
        thumbnail.setUrl("@IMAGE_LOCAL(@src=ic_doc_placeholder)");
        MediaViewConfig config = new MediaViewConfig();
        config.setType(type);
        config.setTitle("How it works");
        config.setMedia(media);
        config.setThumbnail(thumbnail);
        MediaView view = new MediaView(caller);
        view.setMediaViewConfig(config);
        view.performClick();
        // settle runs before top() so that the newly opened screen, not the caller, is the one
        // returned.
        host.settle();
        return host.top();
    }
}
