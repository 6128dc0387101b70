/*
 * Plays a Lottie animation full screen, loaded as JSON over HTTP, with an optional thumbnail and a
 * tappable indicator pane. onCreate reads either a FAQ JSON object with a "url" field or a
 * MediaViewConfig from the intent, finds the views and calls initUi. For a MediaViewConfig, initUi
 * shows the thumbnail first; for FAQ media it goes straight to the animation. Every load goes
 * through setMediaView, then setMediaUrl's 500 ms delay, then setMedia. setMedia fetches the JSON,
 * builds a LottieComposition and swaps the thumbnail and indicator for the looping animation.
 * Clicking the indicator runs that same chain again.
 */
package com.zalridex.common.framework.media.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.zalridex.common.framework.R;
import com.zalridex.common.framework.media.model.MediaConfig;
import com.zalridex.common.framework.media.model.MediaViewConfig;
import com.zalridex.common.framework.media.model.ThumbnailConfig;
import com.zalridex.common.framework.media.model.v3.ImageResource;
import com.zalridex.common.framework.media.model.v3.Resource;
import com.zalridex.common.framework.media.service.HttpResourceLoader;
import com.zalridex.common.framework.media.utils.MediaViewUtils;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity to view the Lottie resource.
 */
public class LottieMediaActivity extends AppCompatActivity {
    private static final String TAG = LottieMediaActivity.class.getSimpleName();

    public static final String ARG_MEDIA_CONFIG = "ARG_MEDIA_CONFIG";
    /**
     * When both extras are present, the FAQ one takes precedence and ARG_MEDIA_CONFIG is never
     * read.
     */
    public static final String ARG_FAQ_MEDIA_CONFIG = "ARG_FAQ_MEDIA_CONFIG";

    private MediaViewConfig mMediaViewConfig;
    private ImageView mImgThumbnail;
    private LottieAnimationView mLottieView;
    private View mPaneVideoIndicator;
    private JSONObject faqJsonObject;
    private Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the GIF screen, the layout is inflated before the extras are parsed. Either order
        // works, because nothing touches the views until the findViewById calls.
        setContentView(R.layout.activity_media_lottie);

        if (getIntent().hasExtra(ARG_FAQ_MEDIA_CONFIG)){
            String faqMediaUrlConfig = getIntent().getStringExtra(ARG_FAQ_MEDIA_CONFIG);
            try {
                // If this JSON is malformed, faqJsonObject stays null and mMediaViewConfig is
                // never parsed. initUi then does nothing, leaving only the close button working.
                faqJsonObject = new JSONObject(faqMediaUrlConfig);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            String mediaConfigJson = getIntent().getStringExtra(ARG_MEDIA_CONFIG);
            if (!TextUtils.isEmpty(mediaConfigJson)) {
                try {
                    mMediaViewConfig = MediaViewUtils.parseJson(mediaConfigJson, MediaViewConfig.class);
                } catch (IOException e) {
                    Log.e(TAG, "Unable to parse the media configuration", e);
                }
            }
        }

        mImgThumbnail = findViewById(R.id.img_thumbnail);
        mLottieView = findViewById(R.id.lottie_view);
        mPaneVideoIndicator = findViewById(R.id.pane_video_indicator);

        ImageButton buttonClose = findViewById(R.id.btn_close);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        initUi();
    }

    private boolean isFaqMedia(){
        return faqJsonObject != null ? true : false;
    }

    private void initUi() {

        // FAQ media skips setThumbnail, so the indicator pane never gets a click listener on this
        // path.
        if (isFaqMedia()){
            setMediaView();

        }else {

            // A missing or unparseable MediaViewConfig leaves the screen empty apart from the
            // close button.
            if (mMediaViewConfig != null) {
                TextUtils.isEmpty(mMediaViewConfig.getTitle());

                setThumbnail();
                setMediaView();
            }
        }
    }

    /**
     * Chooses the url source by the same FAQ test as initUi. On the non-FAQ path it is only
     * reached from initUi or the indicator listener, both of which run only when mMediaViewConfig
     * is non-null.
     */
    private void setMediaView() {
        if (isFaqMedia()){
            String url = faqJsonObject.optString("url", "");
            // A FAQ object without "url" gives "", so no fetch is scheduled.
            if (!url.isEmpty()) {
                setMediaUrl(url);
            }
        }else {
            MediaConfig mediaConfig = mMediaViewConfig.getMedia();
            if (mediaConfig != null) {
                // Set the lottie
                setMediaUrl(mediaConfig.getUrl());
            }

        }
    }

    /**
     * new Handler() binds to the calling thread's looper, the UI thread here. setMedia therefore
     * runs on the UI thread 500 ms later, after onCreate has returned.
     */
    private void setMediaUrl(final String url) {
        // Load the media resource
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setMedia(url);
            }
        }, 500);
    }

    private void setMedia(final String url) {
        // A null or empty url does nothing, so the thumbnail and indicator keep whatever state
        // they had.
        if (!TextUtils.isEmpty(url)) {
            HttpResourceLoader.HttpResourceResponseCallback callback = new HttpResourceLoader.HttpResourceResponseCallback() {
                @Override
                public void onSuccess(String url, Response response) {
                    JSONObject lottieJson = null;
                    try {
                        // The whole response body is read into one string and parsed as a JSON
                        // object.
                        String jsonStr = response.body().string();
                        lottieJson = new JSONObject(jsonStr);
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        // A read or parse error restores the thumbnail and, outside FAQ media,
                        // the indicator pane so the user can tap to try again.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mImgThumbnail.setVisibility(View.VISIBLE);
                                mLottieView.setVisibility(View.GONE);
                                if (!isFaqMedia()) {
                                    mPaneVideoIndicator.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        return;
                    }
                    final JSONObject finalLottieJson = lottieJson;
                    // Composition building and all view changes happen on the UI thread. The
                    // loader callback itself is not assumed to run there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The composition is built from the parsed JSON and delivered to the
                            // listener. Only then are the thumbnail and indicator hidden and the
                            // animation shown, looped and started.
                            LottieComposition.Factory.fromJsonString(finalLottieJson.toString(), new OnCompositionLoadedListener() {
                                @Override
                                public void onCompositionLoaded(LottieComposition composition) {
                                    mImgThumbnail.setVisibility(View.GONE);
                                    mPaneVideoIndicator.setVisibility(View.GONE);
                                    mLottieView.setVisibility(View.VISIBLE);
                                    mLottieView.setComposition(composition);
                                    mLottieView.loop(true);
                                    mLottieView.playAnimation();
                                }
                            });
                        }
                    });
                }

                @Override
                public void onFailure(String url, Throwable error) {
                    Log.e(TAG, "Unable to load the url: " + url, error);
                    // On a failed fetch, the thumbnail becomes visible again even if its own load
                    // had failed. The indicator keeps its current visibility.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Show thumbnail and hide lottie animation
                            mImgThumbnail.setVisibility(View.VISIBLE);
                            mLottieView.setVisibility(View.GONE);
                        }
                    });
                }
            };
            HttpResourceLoader.getInstance(this)
                    .url(url)
                    .cacheable(true)
                    .fetch(callback);
        }
    }

    /**
     * Cancelling the animation and restoring the thumbnail before super.onBackPressed leaves the
     * views idle while the activity finishes.
     */
    @Override
    public void onBackPressed() {
        // Hide the media view
        mLottieView.cancelAnimation();
        mImgThumbnail.setVisibility(View.VISIBLE);
        mLottieView.setVisibility(View.GONE);
        // Perform back action
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mLottieView.cancelAnimation();
        super.onDestroy();
    }

    /**
     * Shows the thumbnail when the config has a thumbnail url, and wires the indicator pane as a
     * tap-to-play control. It is called only on the non-FAQ path.
     */
    private void setThumbnail() {
        if (mMediaViewConfig == null) {
            return;
        }

        ThumbnailConfig thumbnail = mMediaViewConfig.getThumbnail();
        // Display the thumbnail
        mImgThumbnail.setVisibility(View.VISIBLE);
        if (thumbnail != null && !TextUtils.isEmpty(thumbnail.getUrl())) {
            final String url = thumbnail.getUrl();
            // The cast requires that the url parse to an ImageResource; any other Resource subtype
            // throws ClassCastException.
            ImageResource imageResource = (ImageResource) Resource.parse(LottieMediaActivity.this, url);
            imageResource.load(mImgThumbnail, R.drawable.ic_doc_placeholder, new Resource.ResourceCallback() {
                @Override
                public void onSuccess(Void aVoid) {
                    mImgThumbnail.setVisibility(View.VISIBLE);
                    mPaneVideoIndicator.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(Exception e) {
                    mImgThumbnail.setVisibility(View.GONE);
                    // Whether the thumbnail load succeeds or fails, the indicator pane becomes
                    // visible, so the user can always tap to play.
                    mPaneVideoIndicator.setVisibility(View.VISIBLE);
                }
            });
        }

        mPaneVideoIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The visibility check means taps only act while the pane is shown. Once tapped it
                // hides itself, so the next tap is ignored until it is shown again.
                if (mPaneVideoIndicator.getVisibility() == View.VISIBLE) {
                    // Hide the thumbnail and indicator
                    mImgThumbnail.setVisibility(View.GONE);
                    mPaneVideoIndicator.setVisibility(View.GONE);
                    // Show the media
                    mLottieView.setVisibility(View.VISIBLE);
                    // This starts another delayed fetch, separate from the one initUi already
                    // scheduled. Whichever composition arrives last is the one shown.
                    setMediaView();
                }
            }
        });
    }
}
