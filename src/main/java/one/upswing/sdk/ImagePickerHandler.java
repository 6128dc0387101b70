/*
 * Answers a WebView file chooser request by storing its callback on the fragment and launching the
 * fragment's media picker restricted to images, so the picked file can later be delivered through
 * that stored callback.
 */
package one.upswing.sdk;

import android.webkit.ValueCallback;

import androidx.activity.result.PickVisualMediaRequestKt;
import androidx.activity.result.contract.ActivityResultContracts;

public final class ImagePickerHandler implements WebResultListener {
    public final UpswingWebFragment fragment;

    public ImagePickerHandler(UpswingWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(ValueCallback valueCallback) {
        // Set before launching so the callback is already in place when the picker result arrives.
        this.fragment.filePathCallback = valueCallback;
        this.fragment.pickMediaLauncher.launch(PickVisualMediaRequestKt.PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE));
    }
}
