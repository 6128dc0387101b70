/*
 * Wraps one Picasso instance behind a lazily created singleton and builds image requests that all
 * go through it. A process-wide flag decides whether each request also sets NO_STORE policies,
 * which keep the result out of the disk and memory caches. The Picasso instance is either built on
 * first use with a default OkHttp downloader or replaced by setAuthToPicasso with a
 * caller-supplied OkHttpClient. Each time it also tries to register the instance as Picasso's
 * global singleton.
 */
package com.zalridex.common.framework.media.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.zalridex.common.framework.BuildConfig;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import okhttp3.OkHttpClient;

public class PicassoUtil {

    private static final String TAG = "PicassoUtil";

    /**
     * Created on the first call to getInstance and then reused for the life of the process.
     */
    private static PicassoUtil mPicassoUtil;

    private Picasso mPicasso;
    /**
     * Static, so turning it off affects every later request made through any caller of this class.
     */
    private static boolean cachingEnabled = true;

    private static boolean isCachingEnabled() {return cachingEnabled;}

    public static void setCachingEnabled(boolean enabled) {cachingEnabled = enabled;}


    public static PicassoUtil getInstance() {
        if (mPicassoUtil == null) {
            mPicassoUtil = new PicassoUtil();
        }
        return mPicassoUtil;
    }

    /**
     * Replaces any existing instance, so later requests use the given client, for example one that
     * adds headers.
     */
    public void setAuthToPicasso(Context context, OkHttpClient httpClient) {
        mPicasso = new Picasso.Builder(context)
                .indicatorsEnabled(false)
                .loggingEnabled(false)
                .downloader(new OkHttp3Downloader(httpClient))
                .build();
        // Picasso allows the global singleton to be set only once, and after that
        // setSingletonInstance throws IllegalStateException. Swallowing it means this class keeps
        // using mPicasso even when the global instance differs.
        try {
            Picasso.setSingletonInstance(mPicasso);
        } catch (IllegalStateException ex){}

    }

    private Picasso getPicasso(Context context) {
        if (mPicasso == null) {
            mPicasso = new Picasso.Builder(context)
                    .indicatorsEnabled(false)
                    .loggingEnabled(false)
                    .downloader(new OkHttp3Downloader(context))
                    .build();
            try {
                Picasso.setSingletonInstance(mPicasso);
            } catch (IllegalStateException ex){}
        }
        return mPicasso;
    }

    /**
     * With caching off, NO_STORE stops both the downloaded response and the decoded bitmap from
     * being written to a cache.
     */
    private RequestCreator loader(Context context, @DrawableRes int resId){
        if (isCachingEnabled())
            return getPicasso(context).load(resId);
        else
            return getPicasso(context).load(resId).networkPolicy(NetworkPolicy.NO_STORE).memoryPolicy(MemoryPolicy.NO_STORE);
    }

    private RequestCreator loader(Context context, String url){
        if (isCachingEnabled())
            return getPicasso(context).load(url);
        else
            return getPicasso(context).load(url).networkPolicy(NetworkPolicy.NO_STORE).memoryPolicy(MemoryPolicy.NO_STORE);
    }

    public RequestCreator getLoader(Context context, String url){
        return loader(context, url);
    }

    public RequestCreator getLoader(Context context, @DrawableRes int resId){
        return loader(context, resId);
    }

    public void load(Context context, ImageView target, String url, Callback callback) {
        loader(context, url).into(target, callback);
    }

    /**
     * Picasso's into(target) is used when there is no callback, so a null callback never reaches
     * into(target, callback).
     */
    public void load(Context context, ImageView target, @DrawableRes int placeResId, String url, Callback callback) {
        if (callback == null) {
            loader(context, url).placeholder(placeResId).into(target);
        }
        else {
            loader(context, url).placeholder(placeResId).into(target, callback);
        }
    }

    public void load(Context context, ImageView target, Drawable placeholder, String url, Callback callback) {
        if (callback == null) {
            loader(context, url).placeholder(placeholder).into(target);
        }
        else {
            loader(context, url).placeholder(placeholder).into(target, callback);
        }
    }

    /**
     * Warms the caches without any target. It is skipped when nothing would be stored and in debug
     * builds, so in those cases the call does nothing.
     */
    public void preFetch(Context context, String url) {
        if (isCachingEnabled() && !BuildConfig.DEBUG)
            loader(context, url).fetch();
    }
}
