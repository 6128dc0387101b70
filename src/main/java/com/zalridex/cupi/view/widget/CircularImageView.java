/*
 * An ImageView that shows its picture cut to a circle (the profile picture).
 */
package com.zalridex.cupi.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CircularImageView extends AppCompatImageView {
    /**
     * Reused on every draw, so no Path is allocated per frame.
     */
    private final Path mClip = new Path();

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClip.reset();
        // The circle is centred, with a radius of half the shorter side. A 200×120 view gets
        // radius 60, so its left and right ends are cut away.
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Clipping before super.onDraw keeps the image drawing inside the circle.
        canvas.clipPath(mClip);
        super.onDraw(canvas);
    }
}
