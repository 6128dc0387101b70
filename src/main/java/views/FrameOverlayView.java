/*
 * The thin white outline drawn over the camera circle.
 */
package views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws a white anti-aliased ring, 4 pixels wide, centred in the view. The radius is half the
 * shorter side minus 2, half the stroke width, because the stroke straddles the circle's path and
 * its outer edge would otherwise be clipped at the bounds.
 */
public class FrameOverlayView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FrameOverlayView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - 2, paint);
    }
}
