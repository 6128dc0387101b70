/*
 * The disc laid over the camera circle while a capture is processed.
 */
package views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Fills a centred disc, half the view's shorter side in radius, with the colour last passed to
 * setOverlayBackground, which also invalidates so the new colour is drawn. getDiameter ignores the
 * view's own size and returns three quarters of the screen width in pixels, e.g. 810 on a
 * 1080-pixel-wide screen.
 */
public class OverlayView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OverlayView(Context context) {
        super(context);
    }

    public int getDiameter() {
        return getResources().getDisplayMetrics().widthPixels * 3 / 4;
    }

    public void setOverlayBackground(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
