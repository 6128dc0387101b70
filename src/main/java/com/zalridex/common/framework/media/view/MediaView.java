/*
 * A FrameLayout that previews one media item described by a MediaViewConfig: it shows a title and
 * a thumbnail, then, when autoplay is on, swaps the thumbnail for a GIF or Lottie animation
 * fetched over HTTP. setMediaViewConfig stores the config and calls updateUi, which resets the
 * panes, loads the thumbnail and, once that load finishes either way, calls autoPlay. Network
 * callbacks post their view changes through runOnUiThread. The setVisibilityFor* helpers each pick
 * one content view and recompute the title and indicator panes. A click either goes to an
 * OnActionListener or opens a full-screen activity chosen by the media type.
 */
package com.zalridex.common.framework.media.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.felipecsl.gifimageview.library.GifImageView;
import com.zalridex.common.framework.R;
import com.zalridex.common.framework.media.activity.GifMediaActivity;
import com.zalridex.common.framework.media.activity.LottieMediaActivity;
import com.zalridex.common.framework.media.activity.VideoMediaActivity;
import com.zalridex.common.framework.media.model.MediaConfig;
import com.zalridex.common.framework.media.model.MediaViewConfig;
import com.zalridex.common.framework.media.model.ThumbnailConfig;
import com.zalridex.common.framework.media.model.v3.ImageResource;
import com.zalridex.common.framework.media.model.v3.Resource;
import com.zalridex.common.framework.media.service.HttpResourceLoader;
import com.zalridex.common.framework.media.utils.MediaViewUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaView extends FrameLayout {
    private static final String TAG = MediaView.class.getSimpleName();

    private View mRootView;
    private ImageView mImgThumbnail;
    private GifImageView mGifView;
    private LottieAnimationView mLottieView;
    private TextView mTxtTitle;
    private TextView mTxtDescription;
    private View mPaneTitle;
    private View mPaneControls;
    private View mPaneVideoIndicator;
    private View mPaneEmpty;
    /**
     * Drives every visibility decision; while null, updateUi leaves only the empty pane showing.
     */
    private MediaViewConfig mMediaViewConfig;
    public MediaViewListener mMediaViewListener;
    public MediaInitListener mMediaInitListener;
    private OnActionListener mOnActionListener;

    public void setMediaViewListener(MediaViewListener mediaViewListener) {
        mMediaViewListener = mediaViewListener;
    }

    public void setMediaInitListener(MediaInitListener mediaInitListener) {
        mMediaInitListener = mediaInitListener;
    }

    /**
     * Shared click handler, installed on the view itself by the constructor and exposed through
     * getDefaultClickListener so other views can reuse it.
     */
    private View.OnClickListener mDefaultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A registered OnActionListener takes precedence, so no activity is launched while one
            // is set.
            if (mOnActionListener != null) {
                mOnActionListener.onAction(mMediaViewConfig);
            } else {
                if (mMediaViewConfig != null) {
                    Class targetActivityClass = null;
                    switch (mMediaViewConfig.getType()) {
                        case "ae_json":
                            targetActivityClass = LottieMediaActivity.class;
                            break;
                        case "gif":
                            targetActivityClass = GifMediaActivity.class;
                            break;
                        case "video":
                            targetActivityClass = VideoMediaActivity.class;
                            break;
                        // "image" and unknown types leave the class null, and launchMediaActivity
                        // then does nothing, so a click on them opens nothing.
                        case "image":
                        default:
                            break;
                    }

                    launchMediaActivity(targetActivityClass);
                }
            }
        }
    };

    public View.OnClickListener getDefaultClickListener() {
        return mDefaultClickListener;
    }

    public MediaView(Context context) {
        this(context, null);
    }

    public MediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot set to true, inflate returns this view, so mRootView and this are the
        // same object and both lookup styles below find the same children.
        mRootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.comp_media_view, this, true);
        mImgThumbnail = mRootView.findViewById(R.id.img_thumbnail);
        mGifView = findViewById(R.id.gif_view);
        mLottieView = findViewById(R.id.lottie_view);
        mTxtTitle = mRootView.findViewById(R.id.txt_title);
        mTxtDescription = mRootView.findViewById(R.id.txt_description);
        mPaneTitle = mRootView.findViewById(R.id.pane_title);
        mPaneControls = mRootView.findViewById(R.id.pane_controls);
        mPaneVideoIndicator = mRootView.findViewById(R.id.pane_video_indicator);
        mPaneEmpty = mRootView.findViewById(R.id.pane_empty);
        setOnClickListener(mDefaultClickListener);
        // Run once with a null config so a freshly built view shows the empty pane before any
        // config arrives.
        updateUi();
    }

    /**
     * The config travels to the target activity as JSON under the "ARG_MEDIA_CONFIG" extra.
     */
    private void launchMediaActivity(Class targetActivityClass) {
        if (mMediaViewConfig != null && targetActivityClass != null) {

            String jsonMediaViewConfig = MediaViewUtils.serializeJson(mMediaViewConfig);
            Intent intent = new Intent(getContext(), targetActivityClass);
            intent.putExtra("ARG_MEDIA_CONFIG", jsonMediaViewConfig);

            ActivityOptionsCompat options = null;
            // A shared-element transition on the thumbnail is only possible from an Activity
            // context; any other context falls back to a plain start.
            if (getContext() instanceof Activity) {
                Activity ac = (Activity) getContext();
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(ac, (View) mImgThumbnail, ac.getString(R.string.transition_thumbnail));
            }
            // The listener is told before startActivity is called, so it sees the launch even if
            // the start itself fails.
            if (mMediaViewListener != null) {
                mMediaViewListener.onMediaActivityLaunched(mMediaViewConfig);
            }
            if (options != null) {
                // start the new activity
                getContext().startActivity(intent, options.toBundle());
            } else {
                getContext().startActivity(intent);
            }
        }
    }

    public MediaViewConfig getMediaViewConfig() {
        return mMediaViewConfig;
    }

    /**
     * Replacing the config always rebuilds the whole UI through updateUi.
     */
    public void setMediaViewConfig(MediaViewConfig mediaViewConfig) {
        this.mMediaViewConfig = mediaViewConfig;
        updateUi();
    }

    /**
     * Order matters: resetUi clears the previous state, the thumbnail is shown at once, and
     * autoPlay only runs from the thumbnail load callback. If the thumbnail or its URL is missing,
     * autoPlay is never started from here.
     */
    public void updateUi() {
        resetUi();
        if (mMediaViewConfig != null) {
            final ThumbnailConfig thumbnail = mMediaViewConfig.getThumbnail();

            if (!TextUtils.isEmpty(mMediaViewConfig.getTitle())) {
                mTxtTitle.setText(mMediaViewConfig.getTitle());
                mTxtDescription.setText(mMediaViewConfig.getDescription());
                setVisibilityForTitle();
            }
            setVisibilityForThumbnail();
            mImgThumbnail.setVisibility(View.VISIBLE);

            if (thumbnail != null) {
                if (!TextUtils.isEmpty(thumbnail.getUrl())) {
                    final String url = thumbnail.getUrl();
                    // The parsed resource is cast to ImageResource, so the thumbnail URL must
                    // parse to an image resource.
                    Resource resource = Resource.parse(getContext(), url);
                    ImageResource imageResource = (ImageResource) resource;
                    imageResource.load(mImgThumbnail, R.drawable.ic_doc_placeholder, new Resource.ResourceCallback() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            setVisibilityForThumbnail();
                            autoPlay();
                            if (mMediaInitListener != null) {
                                mMediaInitListener.onMediaInit();
                            }
                        }

                        @Override
                        public void onFailure(Exception exception) {
                            setVisibilityForThumbnail();
                            autoPlay();
                        }
                    });
                }
            }

            // The controls pane appears only when every condition holds: type "video", autoplay
            // on, a thumbnail whose controls display type is "show", and at least one control. For
            // example, a video with autoplay off keeps the controls hidden even with controls
            // listed.
            List<String> controls = mMediaViewConfig.getControls();
            if ("video".equals(mMediaViewConfig.getType()) && mMediaViewConfig.isAutoPlay() && thumbnail != null && "show".equals(thumbnail.getControlsDisplayType()) && controls != null && controls.size() > 0) {
                mPaneControls.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Only "gif" and "ae_json" start playback here; "video" and "image" are left as the thumbnail.
     */
    public void autoPlay() {
        if (mMediaViewConfig != null && mMediaViewConfig.isAutoPlay()) {
            switch (mMediaViewConfig.getType()) {
                case "gif":
                    autoPlayGif();
                    break;
                case "ae_json":
                    autoPlayLottie();
                    break;
            }
        }
    }

    /**
     * Fetches the animation JSON with caching enabled. The body is read and parsed in the
     * callback, and only the finished JSONObject is handed to the UI thread for composition.
     */
    private void autoPlayLottie() {
        if (mMediaViewConfig == null) return;
        final MediaViewConfig requestConfig = mMediaViewConfig;
        MediaConfig mediaConfig = mMediaViewConfig.getMedia();
        if (mediaConfig != null) {
            final String url = mediaConfig.getUrl();
            if (!TextUtils.isEmpty(url)) {
                HttpResourceLoader.HttpResourceResponseCallback callback = new HttpResourceLoader.HttpResourceResponseCallback() {
                    @Override
                    public void onSuccess(String url, Response response) {
                        String json = null;
                        JSONObject jsonObj = null;
                        try {
                            json = response.body().string();
                            jsonObj = new JSONObject(json);
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        final JSONObject finalJsonObj = jsonObj;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LottieComposition.Factory.fromJsonString(finalJsonObj.toString(), new OnCompositionLoadedListener() {
                                    @Override
                                    public void onCompositionLoaded(LottieComposition composition) {
                                        // The view switches from thumbnail to Lottie only once the
                                        // composition is ready, so no blank frame is shown while
                                        // loading.
                                        if (requestConfig != mMediaViewConfig) return;
                                        setVisibilityForLottieView();
                                        mLottieView.setComposition(composition);
                                        mLottieView.loop(true);
                                        mLottieView.playAnimation();
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onFailure(String url, Throwable th) {
                        Log.e(TAG, "Unable to load the url: " + url, th);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (requestConfig != mMediaViewConfig) return;
                                setVisibilityForThumbnail();
                            }
                        });
                    }
                };
                HttpResourceLoader.getInstance(getContext()).url(url).cacheable(true).fetch(callback);
            }
        }
    }

    /**
     * Set by the first decoded GIF frame so the switch to the GIF view is posted once rather than
     * on every frame.
     */
    private boolean mIsGifAnimating = false;

    private void autoPlayGif() {
        // Cleared on each call so that a replay switches views again on its first frame.
        mIsGifAnimating = false;
        if (mMediaViewConfig == null) return;
        final MediaViewConfig requestConfig = mMediaViewConfig;
        MediaConfig mediaConfig = mMediaViewConfig.getMedia();
        if (mediaConfig != null) {
            final String url = mediaConfig.getUrl();

            // Registered before the fetch so the very first frame is caught. The thumbnail stays
            // visible until the GIF has actually produced a frame, not merely finished
            // downloading.
            mGifView.setOnFrameAvailable(new GifImageView.OnFrameAvailable() {
                @Override
                public Bitmap onFrameAvailable(Bitmap bitmap) {
                    if (!mIsGifAnimating) {
                        mIsGifAnimating = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setVisibilityForGifView();
                            }
                        });
                    }
                    // Returning the bitmap unchanged lets the GIF view draw the frame as decoded.
                    return bitmap;
                }
            });

            // With an empty URL the frame listener is still installed but nothing is fetched, so
            // the thumbnail remains.
            if (!TextUtils.isEmpty(url)) {
                HttpResourceLoader.HttpResourceLoaderCallback callback = new HttpResourceLoader.HttpResourceLoaderCallback() {
                    @Override
                    public void onSuccess(String url, final byte[] bytes) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The bytes are handed to the GIF view and the animation started
                                // on the UI thread, after which the frame listener above performs
                                // the view switch.
                                if (requestConfig != mMediaViewConfig) return;
                                mGifView.setBytes(bytes);
                                mGifView.startAnimation();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String url, Throwable th) {
                        Log.e(TAG, "Unable to load the url: " + url, th);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (requestConfig != mMediaViewConfig) return;
                                setVisibilityForThumbnail();
                            }
                        });
                    }
                };
                HttpResourceLoader.getInstance(getContext()).url(url).cacheable(true).fetch(callback);
            }
        }
    }

    public OnActionListener getOnActionListener() {
        return mOnActionListener;
    }

    public void setOnActionListener(OnActionListener actionListener) {
        mOnActionListener = actionListener;
    }

    public interface MediaInitListener {
        void onMediaInit();
    }

    public interface MediaViewListener {
        void onMediaActivityLaunched(MediaViewConfig mediaViewConfig);
    }

    public interface OnActionListener {
        void onAction(MediaViewConfig mediaViewConfig);
    }

    /**
     * Only posts when the context is an Activity; with any other context the runnable is never
     * run, so network callbacks make no view changes.
     */
    private void runOnUiThread(Runnable runnable) {
        Context context = getContext();
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * With autoplay on the indicator is always hidden. With autoplay off it is shown for
     * "ae_json", "gif" and "video" and hidden for "image", other types and an empty type.
     */
    private void setVisibilityForVideoIndicator() {
        if (mMediaViewConfig != null && !TextUtils.isEmpty(mMediaViewConfig.getType()) && !mMediaViewConfig.isAutoPlay()) {
            switch (mMediaViewConfig.getType()) {
                case "ae_json":
                    mPaneVideoIndicator.setVisibility((mMediaViewConfig.isAutoPlay() ? View.GONE : View.VISIBLE));
                    break;
                case "gif":
                    mPaneVideoIndicator.setVisibility((mMediaViewConfig.isAutoPlay() ? View.GONE : View.VISIBLE));
                    break;
                case "image":
                    mPaneVideoIndicator.setVisibility(View.GONE);
                    break;
                case "video":
                    mPaneVideoIndicator.setVisibility(View.VISIBLE);
                    break;
                default:
                    mPaneVideoIndicator.setVisibility(View.GONE);
                    break;
            }
        } else {
            mPaneVideoIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * The title pane needs a non-empty title, a thumbnail config and a title display type of
     * "show". Within it the description line collapses when the description is empty.
     */
    private void setVisibilityForTitle() {
        if (mMediaViewConfig != null && !TextUtils.isEmpty(mMediaViewConfig.getTitle()) && mMediaViewConfig.getThumbnail() != null && "show".equals(mMediaViewConfig.getThumbnail().getTitleDisplayType())) {
            mPaneTitle.setVisibility(View.VISIBLE);
            mTxtDescription.setVisibility((TextUtils.isEmpty(mMediaViewConfig.getDescription()) ? View.GONE : View.VISIBLE));
        } else {
            mPaneTitle.setVisibility(View.GONE);
        }
    }

    /**
     * This and the two helpers below set mutually exclusive content states: exactly one of
     * thumbnail, GIF view or Lottie view is visible. The empty pane is hidden, the controls are
     * hidden except that the thumbnail state recomputes them from the config, and title and
     * indicator are recomputed from the config.
     */
    private void setVisibilityForThumbnail() {
        mPaneEmpty.setVisibility(View.GONE);
        setVisibilityForControls();
        mImgThumbnail.setVisibility(View.VISIBLE);
        mGifView.setVisibility(View.GONE);
        mLottieView.setVisibility(View.GONE);
        setVisibilityForTitle();
        setVisibilityForVideoIndicator();
    }

    private void setVisibilityForControls() {
        mPaneControls.setVisibility(View.GONE);
        if (mMediaViewConfig == null) return;
        ThumbnailConfig thumbnail = mMediaViewConfig.getThumbnail();
        List<String> controls = mMediaViewConfig.getControls();
        if ("video".equals(mMediaViewConfig.getType()) && mMediaViewConfig.isAutoPlay() && thumbnail != null && "show".equals(thumbnail.getControlsDisplayType()) && controls != null && controls.size() > 0) {
            mPaneControls.setVisibility(VISIBLE);
        }
    }

    private void setVisibilityForGifView() {
        mPaneEmpty.setVisibility(View.GONE);
        mPaneControls.setVisibility(View.GONE);
        mImgThumbnail.setVisibility(View.GONE);
        mGifView.setVisibility(View.VISIBLE);
        mLottieView.setVisibility(View.GONE);
        setVisibilityForTitle();
        setVisibilityForVideoIndicator();
    }

    private void setVisibilityForLottieView() {
        mPaneEmpty.setVisibility(View.GONE);
        mPaneControls.setVisibility(View.GONE);
        mImgThumbnail.setVisibility(View.GONE);
        mGifView.setVisibility(View.GONE);
        mLottieView.setVisibility(View.VISIBLE);
        setVisibilityForTitle();
        setVisibilityForVideoIndicator();
    }

    /**
     * Called first in updateUi, so the empty pane shows until a config with content is applied.
     */
    private void resetUi() {
        mPaneEmpty.setVisibility(View.VISIBLE);
        mPaneControls.setVisibility(View.GONE);
        mImgThumbnail.setVisibility(View.GONE);
        mGifView.setVisibility(View.GONE);
        mLottieView.setVisibility(View.GONE);
        setVisibilityForTitle();
        setVisibilityForVideoIndicator();
    }

    /**
     * Overrides the computed title visibility only until the next updateUi or setVisibilityFor*
     * call, which recomputes it from the config.
     */
    public void setTitlePaneVisibility(int visibility) {
        mPaneTitle.setVisibility(visibility);
    }
}
