package one.upswing.sdk;

import android.webkit.ValueCallback;

import androidx.activity.result.PickVisualMediaRequestKt;
import androidx.activity.result.contract.ActivityResultContracts;

public final class ImagePickerHandler implements WebResultListener {
    public final UpswingWebFragment activity;

    public ImagePickerHandler(UpswingWebFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(ValueCallback valueCallback) {
        this.activity.filePathCallback = valueCallback;
        this.activity.pickMediaLauncher.launch(PickVisualMediaRequestKt.PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE));
    }
}
