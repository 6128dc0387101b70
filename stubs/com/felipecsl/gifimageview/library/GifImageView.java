/*
 * Stand-in for the GIF view library (not served by any registry): an ImageView that decodes the
 * GIF's first frame with BitmapFactory, hands it through OnFrameAvailable and shows it.
 */
package com.felipecsl.gifimageview.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    private byte[] bytes;
    private OnFrameAvailable onFrameAvailable;

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public void setOnFrameAvailable(OnFrameAvailable onFrameAvailable) {
        this.onFrameAvailable = onFrameAvailable;
    }

    public void startAnimation() {
        Bitmap frame = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (frame == null) {
            return;
        }
        if (onFrameAvailable != null) {
            frame = onFrameAvailable.onFrameAvailable(frame);
        }
        setImageBitmap(frame);
    }

    public void stopAnimation() {
    }

    public interface OnFrameAvailable {
        Bitmap onFrameAvailable(Bitmap bitmap);
    }
}
