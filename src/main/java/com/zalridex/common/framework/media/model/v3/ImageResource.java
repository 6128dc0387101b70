/*
 * Shows an image resource in an ImageView and reports the outcome through a ResourceCallback. Its
 * scheme picks the path: IMAGE_LOCAL looks up a drawable of this app by the data source name, and
 * IMAGE_REMOTE hands the source to the shared PicassoUtil and adapts the Picasso callback to the
 * resource callback.
 */
package com.zalridex.common.framework.media.model.v3;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ImageView;

import com.zalridex.common.framework.media.utils.PicassoUtil;
import com.squareup.picasso.Callback;

public class ImageResource extends Resource {

    public ImageResource(Context context, String scheme, String resource, ResourceData data) {
        super(context, scheme, resource, data);
    }

    // loads a drawable by name for IMAGE_LOCAL, or through Picasso for IMAGE_REMOTE
    public void load(ImageView view, int placeholderRes, ResourceCallback callback) {
        // Without a scheme or a context nothing can be resolved, so the caller hears
        // onFailure(null) at once. A scheme that is neither image constant matches no case below,
        // and then no callback is ever made.
        if (getScheme() == null || getContext() == null) {
            if (callback != null) {
                callback.onFailure(null);
            }
            return;
        }

        switch (getScheme()) {
            case Resource.SCHEME_IMAGE_LOCAL:
                loadLocalImage(view, callback);
                break;

            case Resource.SCHEME_IMAGE_REMOTE:
                loadRemoteImage(view, placeholderRes, callback);
                break;
        }
    }

    private void loadLocalImage(ImageView view, ResourceCallback callback) {
        try {
            // If the data is null this throws a NullPointerException, which the catch below passes
            // to onFailure. For a source "icon_home" the lookup asks for a drawable named
            // icon_home in this app's own package.
            String resName = getData().getSource();
            String packageName = getContext().getPackageName();
            int resId = getContext().getResources().getIdentifier(resName, "drawable", packageName);
            if (resId == 0) {
                throw new Resources.NotFoundException(resName);
            }

            view.setImageResource(resId);

            // Success is reported as soon as the id is set, because a local drawable loads
            // synchronously on the calling thread.
            if (callback != null) {
                callback.onSuccess(null);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(e);
            }
        }
    }

    private void loadRemoteImage(ImageView view, int placeholderRes, ResourceCallback callback) {
        // Adapts Picasso's callback to the resource callback, and passes null on success because
        // the result type is Void.
        Callback cb = new Callback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        };
        PicassoUtil.getInstance().load(getContext(), view, getData().getSource(), cb);
    }

}
