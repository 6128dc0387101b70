/*
 * Shows one video full-screen, configured by one of two launch extras: a plain JSON object
 * carrying a url, or a MediaViewConfig JSON whose media part gives the url and orientation and
 * whose thumbnail part gives a preview image. onCreate parses the extra, requests the orientation,
 * binds the views and then calls initUi, which shows the thumbnail and hands the url to setMedia.
 * setMedia registers prepare and completion listeners on the VideoView before setting the URI, so
 * playback starts from the prepared callback. Completion and back press return to the
 * thumbnail-and-play state, and the play state and position survive configuration changes through
 * the saved instance Bundle.
 */
package com.zalridex.common.framework.media.activity;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalridex.common.framework.R;
import com.zalridex.common.framework.media.model.MediaConfig;
import com.zalridex.common.framework.media.model.MediaViewConfig;
import com.zalridex.common.framework.media.model.ThumbnailConfig;
import com.zalridex.common.framework.media.model.v3.ImageResource;
import com.zalridex.common.framework.media.model.v3.Resource;
import com.zalridex.common.framework.media.utils.MediaViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoMediaActivity extends AppCompatActivity {

    /**
     * Intent extra holding MediaViewConfig JSON; it is read only when the FAQ extra is absent.
     */
    public static final String ARG_MEDIA_CONFIG = "ARG_MEDIA_CONFIG";
    /**
     * Intent extra holding a plain JSON object; if present it takes precedence over
     * ARG_MEDIA_CONFIG and forces portrait.
     */
    public static final String ARG_FAQ_MEDIA_CONFIG = "ARG_FAQ_MEDIA_CONFIG";

    public static final String BUNDLE_KEY_MEDIA_IS_PLAYING = "MEDIA_IS_PLAYING";
    public static final String BUNDLE_KEY_MEDIA_CURRENT_POSITION = "MEDIA_CURRENT_POSITION";

    private static final String TAG = "VideoMediaActivity";

    private MediaController mMediaController;
    private ProgressBar mProgress;
    private ImageButton btnClose;
    /**
     * Position in milliseconds to seek to once the video is prepared; -1 means none, and the
     * prepared callback also skips 0, so only a restored position above zero causes a seek.
     */
    private int mSeekToPosition = -1;
    /**
     * Non-null only when the FAQ extra parsed; isFaqMedia uses this to choose between the two
     * config sources.
     */
    private JSONObject faqJsonObject;
    /**
     * Stays null when ARG_MEDIA_CONFIG is missing, empty or unparseable, in which case initUi
     * loads nothing.
     */
    private MediaViewConfig mMediaViewConfig;

    // Views
    private ImageView mImgThumbnail;
    private VideoView mVideoView;
    private View mPaneVideoIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hasExtra alone picks the branch, so a FAQ extra that fails to parse leaves both configs
        // null instead of falling back to ARG_MEDIA_CONFIG.
        if (getIntent().hasExtra(ARG_FAQ_MEDIA_CONFIG)) {
            String mediaConfig = getIntent().getStringExtra(ARG_FAQ_MEDIA_CONFIG);

            try {
                faqJsonObject = new JSONObject(mediaConfig);
                // Only reached once the JSON parses, so a malformed FAQ extra keeps the default
                // orientation.
                requestOrientation("portrait");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            String mediaConfigJson = getIntent().getStringExtra(ARG_MEDIA_CONFIG);

            if (!TextUtils.isEmpty(mediaConfigJson)) {
                try {
                    this.mMediaViewConfig = MediaViewUtils.parseJson(mediaConfigJson, MediaViewConfig.class);

                    // Orientation
                    String orientation = "any";
                    if (!TextUtils.isEmpty(this.mMediaViewConfig.getMedia().getOrientation())) {
                        orientation = this.mMediaViewConfig.getMedia().getOrientation();
                    }
                    this.requestOrientation(orientation);
                } catch (Exception e) {
                    Log.e(TAG, "Unable to parse the media configuration", e);
                }
            }
        }
        setContentView(R.layout.activity_media_video);

        this.mImgThumbnail = findViewById(R.id.img_thumbnail);
        this.mVideoView = findViewById(R.id.video_view);
        this.mPaneVideoIndicator = findViewById(R.id.pane_video_indicator);
        this.mProgress = findViewById(R.id.progress_bar);
        this.mMediaController = new MediaController(this);

        this.mVideoView.setMediaController(this.mMediaController);
        this.mMediaController.setAnchorView(this.mVideoView);
        // Hidden until setMedia actually has a URI to load.
        this.mProgress.setVisibility(View.GONE);

        this.mPaneVideoIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the play pane switches from the thumbnail state to the video and reloads
                // the url, which is how playback restarts after completion or a back-press reset.
                if(mPaneVideoIndicator.getVisibility() == View.VISIBLE){
                    VideoMediaActivity.this.mImgThumbnail.setVisibility(View.GONE);
                    VideoMediaActivity.this.mPaneVideoIndicator.setVisibility(View.GONE);
                    VideoMediaActivity.this.mVideoView.setVisibility(View.VISIBLE);
                    setMediaView();
                }
            }
        });
        btnClose = findViewById(R.id.btn_close);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // initUi needs both the views found above and the config parsed at the top of onCreate.
        initUi();
    }

    /**
     * Any value other than "portrait" or "landscape", including "any" and unknown strings, leaves
     * the requested orientation unchanged.
     */
    private void requestOrientation(String orientation) {
        switch (orientation) {
            case com.zalridex.common.framework.media.model.MediaConfig.ORIENTATION_PORTRAIT: {
                VideoMediaActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            }

            case com.zalridex.common.framework.media.model.MediaConfig.ORIENTATION_LANDSCAPE: {
                VideoMediaActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            }

            case com.zalridex.common.framework.media.model.MediaConfig.ORIENTATION_ANY: {
                break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Guards a save before the view field has been assigned.
        if (this.mVideoView != null) {
            outState.putBoolean(BUNDLE_KEY_MEDIA_IS_PLAYING, this.mVideoView.isPlaying());
            // Read back into mSeekToPosition on restore and applied by the prepared listener.
            outState.putInt(BUNDLE_KEY_MEDIA_CURRENT_POSITION, this.mVideoView.getCurrentPosition());
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // getBoolean and getInt return false and 0 when the keys are absent, and a 0 position
        // causes no seek.
        boolean mediaIsPlaying = savedInstanceState.getBoolean(BUNDLE_KEY_MEDIA_IS_PLAYING);
        // This runs after onCreate has already called setMedia; the prepared listener reads the
        // field only when it fires, so a value set here is used if preparation completes
        // afterwards.
        this.mSeekToPosition = savedInstanceState.getInt(BUNDLE_KEY_MEDIA_CURRENT_POSITION);

        // Hides the thumbnail state so the restored video shows directly when it was playing
        // before the change.
        if (mediaIsPlaying && this.mVideoView != null) {
            VideoMediaActivity.this.mImgThumbnail.setVisibility(View.GONE);
            VideoMediaActivity.this.mPaneVideoIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * FAQ mode wins whenever its JSON parsed, regardless of ARG_MEDIA_CONFIG.
     */
    private boolean isFaqMedia() {
        return this.faqJsonObject != null;
    }

    /**
     * FAQ mode loads only the video; config mode shows the thumbnail and then loads the video;
     * with neither config nothing loads and only the close button acts.
     */
    private void initUi() {
        if (isFaqMedia()) {
            setMediaView();
        } else if (this.mMediaViewConfig != null) {
            String title = this.mMediaViewConfig.getTitle();
            if (!TextUtils.isEmpty(title)) {

            }

            // Thumbnail
            setThumbnail();

            // Media
            setMediaView();
        }
    }

    private void setMediaView() {
        if (isFaqMedia()) {
            // A missing key yields "", and an empty url loads nothing.
            String contentUrl = this.faqJsonObject.optString("url", "");
            if (!contentUrl.isEmpty()) {
                setMedia(contentUrl);
            }
        } else {
            // A null media section or a null url loads nothing, since setMedia sets a URI only for
            // a non-empty string.
            com.zalridex.common.framework.media.model.MediaConfig mediaConfig = this.mMediaViewConfig.getMedia();
            if (mediaConfig != null) {
                setMedia(mediaConfig.getUrl());
            }
        }
    }

    /**
     * Listeners go on before setVideoURI so they are in place before preparation begins; with an
     * empty url they stay registered but never fire.
     */
    private void setMedia(String contentUrl) {
        this.mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Start playback after a short fixed delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VideoMediaActivity.this.mImgThumbnail.setVisibility(View.GONE);
                        VideoMediaActivity.this.mVideoView.setVisibility(View.VISIBLE);
                        btnClose.setVisibility(View.VISIBLE);
                        VideoMediaActivity.this.mProgress.setVisibility(View.GONE);
                        // The progress bar shown by setMedia is hidden in the same step that
                        // starts playback, 500 ms after preparation.
                        VideoMediaActivity.this.mVideoView.start();
                    }
                }, 500);

                // Runs at once in the prepared callback, ahead of the delayed start; the seek
                // below also precedes start, so playback begins at the restored position.
                VideoMediaActivity.this.mMediaController.hide();
                // Seek to current position for configuration changes
                if (mSeekToPosition > 0) {
                    VideoMediaActivity.this.mVideoView.seekTo(mSeekToPosition);
                    mSeekToPosition = -1;
                }
            }
        });
        // Completion returns to the thumbnail state, where tapping the pane calls setMediaView
        // again to reload and replay.
        this.mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                VideoMediaActivity.this.mImgThumbnail.setVisibility(View.VISIBLE);
                VideoMediaActivity.this.mPaneVideoIndicator.setVisibility(View.VISIBLE);
                btnClose.setVisibility(View.VISIBLE);
                VideoMediaActivity.this.mVideoView.setVisibility(View.GONE);
            }
        });

        if (!TextUtils.isEmpty(contentUrl)) {
            Uri videoUri = Uri.parse(contentUrl);
            this.mVideoView.setVideoURI(videoUri);
            // Places the video surface above the activity's window so other views do not cover it.
            this.mVideoView.setZOrderOnTop(true);
            this.mPaneVideoIndicator.setVisibility(View.GONE);
            // The progress bar stays visible from here until the delayed runnable after
            // preparation hides it.
            this.mProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Stops playback and resets to the thumbnail state before the default back handling closes
        // the activity.
        this.mVideoView.stopPlayback();
        this.mImgThumbnail.setVisibility(View.VISIBLE);
        this.mPaneVideoIndicator.setVisibility(View.VISIBLE);
        this.mVideoView.setVisibility(View.GONE);
        // Forced to portrait whatever orientation the config requested.
        VideoMediaActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onBackPressed();
    }

    /**
     * Config mode only: shows the thumbnail holder, then loads the image from the thumbnail url;
     * the play pane appears when the load ends either way, and a failure hides the image itself.
     */
    private void setThumbnail() {
        if (this.mMediaViewConfig == null)
            return;

        final com.zalridex.common.framework.media.model.ThumbnailConfig thumbnailConfig = this.mMediaViewConfig.getThumbnail();

        // Holder
        this.mImgThumbnail.setVisibility(View.VISIBLE);

        // Content
        if (thumbnailConfig != null && !TextUtils.isEmpty(thumbnailConfig.getUrl())) {

            // Setting
            String url = thumbnailConfig.getUrl();

            // The result of Resource.parse is cast to ImageResource, so the url must be one that
            // Resource.parse turns into an image resource.
            ImageResource imageResource = (ImageResource) Resource.parse(this, url);
            imageResource.load(this.mImgThumbnail, R.drawable.ic_doc_placeholder, new Resource.ResourceCallback() {
                @Override
                public void onSuccess(Void result) {
                    if (VideoMediaActivity.this.mVideoView.isPlaying()
                            || VideoMediaActivity.this.mProgress.getVisibility() == View.VISIBLE)
                        return;
                    VideoMediaActivity.this.mImgThumbnail.setVisibility(View.VISIBLE);
                    VideoMediaActivity.this.mPaneVideoIndicator.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(Exception e) {
                    VideoMediaActivity.this.mImgThumbnail.setVisibility(View.GONE);
                    if (!VideoMediaActivity.this.mVideoView.isPlaying()
                            && VideoMediaActivity.this.mProgress.getVisibility() != View.VISIBLE)
                        VideoMediaActivity.this.mPaneVideoIndicator.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
