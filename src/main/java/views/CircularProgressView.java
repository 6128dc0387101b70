/*
 * The ring around the camera circle: a grey track and an arc in the state's colour for progress of
 * max.
 */
package views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class CircularProgressView extends View {
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int progressColor = Color.RED;
    public int maxProgress = 100;
    public int progress;
    public int mStrokeWidth = 16;

    public CircularProgressView(Context context) {
        super(context);
        // STROKE style draws only the outline, so both the track and the arc form rings rather
        // than filled discs.
        trackPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStyle(Paint.Style.STROKE);
    }

    public int getDiameter() {
        // Three quarters of the screen width in pixels: a 1080 px wide screen gives 810. Drawing
        // takes its size from the view's own bounds, not from this value.
        return getResources().getDisplayMetrics().widthPixels * 3 / 4;
    }

    public void setProgressColor(int color) {
        progressColor = color;
        // Each setter invalidates the view, so the ring is redrawn with the new value.
        invalidate();
    }

    public int getProgressColor() {
        return progressColor;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setmStrokeWidth(int strokeWidth) {
        mStrokeWidth = strokeWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the path, so insetting by half its width keeps it inside the
        // view: width 16 gives an inset of 8.
        float inset = mStrokeWidth / 2f;
        RectF box = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
        trackPaint.setStrokeWidth(mStrokeWidth);
        // The track colour is fixed at light grey; only the arc follows progressColor.
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStrokeWidth(mStrokeWidth);
        progressPaint.setColor(progressColor);
        canvas.drawOval(box, trackPaint);
        // The arc starts at 12 o'clock (−90°) and sweeps clockwise by progress/max of a full turn:
        // 25 of 100 sweeps 90°. Math.max keeps a max of 0 from dividing by zero, and progress
        // above max just draws over the full ring.
        canvas.drawArc(box, -90, 360f * progress / Math.max(1, maxProgress), false, progressPaint);
    }
}
