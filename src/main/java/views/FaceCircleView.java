/*
 * The round camera window of the selfie screen: a square frame, three quarters of the screen wide,
 * that clips the camera view to a circle.
 */
package views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.widget.FrameLayout;

public class FaceCircleView extends FrameLayout {
    public final Path clip = new Path();

    public FaceCircleView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public int getDiameter() {
        return getResources().getDisplayMetrics().widthPixels * 3 / 4;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
