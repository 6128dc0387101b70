/*
 * Shows one animated GIF full screen, with an optional thumbnail until the first frame is drawn.
 * onCreate reads its source from the intent: either a plain JSON object with a "url" field under
 * ARG_FAQ_MEDIA_CONFIG, or a MediaViewConfig under ARG_MEDIA_CONFIG. It then builds the views and
 * calls initUi. initUi may show the thumbnail and schedules setMedia through setMediaUrl. setMedia
 * fetches the bytes over HTTP and hands them to the GIF view. Several callbacks share the
 * mAnimating flag and the visibility of the two views.
 */
package com.zalridex.common.framework.media.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.felipecsl.gifimageview.library.GifImageView;
import com.zalridex.common.framework.R;
import com.zalridex.common.framework.media.model.MediaConfig;
import com.zalridex.common.framework.media.model.MediaViewConfig;
import com.zalridex.common.framework.media.model.ThumbnailConfig;
import com.zalridex.common.framework.media.model.v3.ImageResource;
import com.zalridex.common.framework.media.model.v3.Resource;
import com.zalridex.common.framework.media.service.HttpResourceLoader;
import com.zalridex.common.framework.media.utils.MediaViewUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity to view the GIF resource.
 */
public class GifMediaActivity extends AppCompatActivity {
    private static final String TAG = GifMediaActivity.class.getSimpleName();

    /**
     * Callers use these keys as intent extras. If both are present, the FAQ key wins and
     * ARG_MEDIA_CONFIG is ignored.
     */
    public static final String ARG_MEDIA_CONFIG = "ARG_MEDIA_CONFIG";
    public static final String ARG_FAQ_MEDIA_CONFIG = "ARG_FAQ_MEDIA_CONFIG";

    private MediaViewConfig mMediaViewConfig;
    private ImageView mImgThumbnail;
    private GifImageView mGifView;
    /**
     * Set only when the FAQ extra parses as JSON. Its non-null value is what isFaqMedia tests.
     */
    private JSONObject faqJsonObject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the FAQ JSON is malformed, faqJsonObject stays null. Because the else branch was
        // skipped, mMediaViewConfig stays null too, so initUi shows nothing but the close button.
        if (getIntent().hasExtra(ARG_FAQ_MEDIA_CONFIG)){
            String faqMediaUrlConfig = getIntent().getStringExtra(ARG_FAQ_MEDIA_CONFIG);
            try {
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

        // The layout must be inflated after the extras are read but before the findViewById calls
        // below. Otherwise those calls return null.
        setContentView(R.layout.activity_media_gif);

        mImgThumbnail = findViewById(R.id.img_thumbnail);
        mGifView = findViewById(R.id.gif_view);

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
       if (isFaqMedia()){
           // A missing "url" key yields "", so no fetch is started and the screen stays empty.
           String url = faqJsonObject.optString("url", "");
           if (!url.isEmpty()) {
               setMediaUrl(url);
           }

       }else {
           if (mMediaViewConfig != null) {
               TextUtils.isEmpty(mMediaViewConfig.getTitle());

               ThumbnailConfig thumbnailConfig = mMediaViewConfig.getThumbnail();
               // The FAQ path never reaches this code, so it never shows a thumbnail.
               if (thumbnailConfig != null && !TextUtils.isEmpty(thumbnailConfig.getUrl())) {
                   // Display the thumbnail
                   setThumbnail(thumbnailConfig.getUrl());
               }

               MediaConfig mediaConfig = mMediaViewConfig.getMedia();
               if (mediaConfig != null) {
                   // Set the GIF
                   setMediaUrl(mediaConfig.getUrl());
               }
           }

       }

    }




    /**
     * Becomes true on the first decoded frame of the current load. It makes the thumbnail-to-GIF
     * swap happen once per setMedia call, not once per frame.
     */
    private boolean mAnimating = false;

    private Handler mHandler;

    /**
     * The Handler binds to the looper of the thread calling this, the UI thread here. setMedia
     * therefore runs on the UI thread 500 ms after initUi, once onCreate has returned.
     */
    private void setMediaUrl(final String url) {
        // Load the media resource
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setMedia(url);
            }
        }, 500);
    }

    private void setMedia(final String url) {
        // Resetting the flag here means a new load swaps the views again on its first frame.
        mAnimating = false;
        mGifView.setOnFrameAvailable(new GifImageView.OnFrameAvailable() {
            @Override
            public Bitmap onFrameAvailable(Bitmap bitmap) {
                // The callback fires for every frame, possibly off the UI thread. The views are
                // changed through runOnUiThread, and only the first time.
                if (!mAnimating) {
                    mAnimating = true;
                    // Animations got started
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Show GIF view and hide thumbnail
                            mImgThumbnail.setVisibility(View.GONE);
                            mGifView.setVisibility(View.VISIBLE);
                        }
                    });
                }

                // The frame is returned unchanged, so it is displayed as decoded.
                return bitmap;
            }
        });

        // An empty or null url installs the frame listener but fetches nothing, so any thumbnail
        // stays visible.
        if (!TextUtils.isEmpty(url)) {
            HttpResourceLoader.HttpResourceLoaderCallback callback = new HttpResourceLoader.HttpResourceLoaderCallback() {
                @Override
                public void onSuccess(String url, final byte[] response) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The loader callback is not assumed to run on the UI thread, so the
                            // bytes are set and animation started inside runOnUiThread. The views
                            // swap later, in onFrameAvailable.
                            mGifView.setBytes(response);
                            mGifView.startAnimation();
                        }
                    });
                }

                @Override
                public void onFailure(String url, Throwable error) {
                    Log.e(TAG, "Unable to load the url: " + url, error);
                    // On failure the thumbnail is shown even if it was never loaded or its own
                    // load failed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Show thumbnail and hide the GIF view
                            mImgThumbnail.setVisibility(View.VISIBLE);
                            mGifView.setVisibility(View.GONE);
                        }
                    });
                }
            };
            // cacheable(true) lets repeated openings of the same url be served by the loader's
            // cache.
            HttpResourceLoader.getInstance(this)
                    .url(url)
                    .cacheable(true)
                    .fetch(callback);
        }
    }

    /**
     * The animation is stopped and the thumbnail restored before the default back handling
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
        // Hide the media view
        mGifView.stopAnimation();
        mImgThumbnail.setVisibility(View.VISIBLE);
        mGifView.setVisibility(View.GONE);
        // Perform back action
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mGifView.stopAnimation();
        super.onDestroy();
    }

    /**
     * Sets the thumbnail to the view
     */
    private void setThumbnail(final String url) {
        mImgThumbnail.setVisibility(View.VISIBLE);
        // The cast requires that the url parse to an ImageResource; any other Resource subtype
        // throws ClassCastException.
        ImageResource imageResource = (ImageResource) Resource.parse(this, url);
        imageResource.load(mImgThumbnail, R.drawable.ic_doc_placeholder, new Resource.ResourceCallback() {
            @Override
            public void onSuccess(Void aVoid) {
                mImgThumbnail.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Exception e) {
                // A failed thumbnail load hides the image view. A later GIF load failure will make
                // it visible again.
                mImgThumbnail.setVisibility(View.GONE);
            }
        });
    }
}
