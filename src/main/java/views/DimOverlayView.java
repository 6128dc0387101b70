/*
 * The layer over the back-camera preview that marks where the camera focuses: a ring at the point,
 * green once the focus succeeded, white while it is sought.
 */
package views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class DimOverlayView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float focusX = -1;
    public float focusY = -1;

    public DimOverlayView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    public void showFocus(float x, float y, boolean focused) {
        focusX = x;
        focusY = y;
        paint.setColor(focused ? Color.GREEN : Color.WHITE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (focusX >= 0 && focusY >= 0) {
            canvas.drawCircle(focusX, focusY, 40, paint);
        }
    }
}
