/*
 * Draws a circular progress ring whose filled arc matches a 0–100 percent value and moves to new
 * values through one shared ValueAnimator. The constructor runs init, which sizes the view from
 * dimension resources, creates the paints and wires the animator. Each animated value becomes
 * mCurrentPercent and triggers a redraw. Callers set colors, flags and stroke width, then call
 * prepare() to style the paints. onDraw reads the current percent and the flags to draw the
 * background ring, the progress arc and a small marker arc at the top.
 */
package com.zalridex.cupi.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.zalridex.cupi.R;

import java.util.ArrayList;

public abstract class RingView extends View {
    /**
     * Reused bounds for every arc, reset at the start of each onDraw from the current view size
     * inset by mOffset, so it holds nothing between frames.
     */
    public RectF mRect;

    /**
     * Created in init but styled only by prepare(); until prepare runs they draw with default
     * Paint settings.
     */
    public Paint mFinishPaint, mProgressPaint, mOverflowPaint, mBackgroundPaint;

    public int mFinishColor;
    public int mOverflowColor;
    public int mBackgroundColor;
    @ColorInt
    public int mProgressColor;
    @ColorInt
    public int mGradientColor;
    @ColorInt
    public int mGradientStartColor;
    @ColorInt
    public int mGradientEndColor;

    /**
     * Checked only when the sweep is exactly 360 degrees, and it takes precedence over
     * mSolidColorOnFinish.
     */
    public boolean mProgressShouldOverflow;
    public boolean mSolidColorOnFinish;
    public boolean mAntiClockwise;
    /**
     * Percent shown by onDraw, where 100 maps to one full turn; nothing here clamps it to 0–100.
     */
    public int mCurrentPercent;
    public boolean mEnableGradient;
    public boolean mUseCustomGradient;
    /**
     * Passed straight to SweepGradient when the custom gradient is on. It needs at least two
     * colors, and a non-null positions array must have the same length.
     */
    public @ColorInt int[] mGradientColors;
    public float[] mGradientPositions;
    /**
     * When true, onDraw first draws a full ring in mBackgroundPaint, and prepare styles that
     * paint.
     */
    public boolean mOverlayProgress;
    /**
     * Read only by initBasePaint, so a new width shows only after prepare runs again.
     */
    public float mStrokeWidth;
    public float mOffset;
    /**
     * One animator shared by every animateFromValueToValue call; each call replaces its range and
     * restarts it.
     */
    public ValueAnimator mValueAnimator;
    public ArrayList<Runnable> mPendingAnimations = new ArrayList<>();
    // whether callbacks should be enabled for the corresponding value animation
    public boolean mEnableCallbacks;
    /**
     * Taken from dimension resources in init. These values size the layout params and centre the
     * gradient, while the arcs follow getWidth and getHeight.
     */
    public float mLayoutWidth;
    public float mLayoutHeight;

    public final boolean shouldOverlayProgress() {
        return mOverlayProgress;
    }

    public void setOverlayProgress(boolean overlayProgress) {
        mOverlayProgress = overlayProgress;
    }

    public void setGradientEnabled(boolean gradientEnabled) {
        mEnableGradient = gradientEnabled;
    }

    public boolean shouldEnableGradient() {
        return mEnableGradient;
    }

    public void setUseCustomGradient(boolean useCustomGradient) {
        mUseCustomGradient = useCustomGradient;
    }

    public boolean shouldUseCustomGradient() {
        return mUseCustomGradient;
    }

    public void setColorSolidOnFinish(boolean colorSolidOnFinish) {
        mSolidColorOnFinish = colorSolidOnFinish;
    }

    public boolean shouldColorSolidOnFinish() {
        return mSolidColorOnFinish;
    }

    public void setAntiClockwise(boolean antiClockwise) {
        mAntiClockwise = antiClockwise;
    }

    /**
     * Does not invalidate; redraws come from the animator's update listener.
     */
    public void setCurrentPercent(int currentPercent) {
        mCurrentPercent = currentPercent;
    }

    public int getCurrentPercent() {
        return mCurrentPercent;
    }

    public void setGradientColors(int[] gradientColors) {
        mGradientColors = gradientColors;
    }

    @ColorInt
    public int[] getGradientColors() {
        return mGradientColors;
    }

    public void setGradientPositions(float[] positions) {
        mGradientPositions = positions;
    }

    public float[] getGradientPositions() {
        return mGradientPositions;
    }

    public void setProgressColorResource(@ColorRes int progressColorResource) {
        setProgressColor(
                ContextCompat.getColor(getContext(), progressColorResource)
        );
    }

    /**
     * Also pushes the color into the existing paint, so it shows on the next draw without prepare.
     * The null check covers calls made before init creates the paint.
     */
    public void setProgressColor(@ColorInt int progressColor) {
        mProgressColor = progressColor;
        if (mProgressPaint != null) {
            mProgressPaint.setColor(mProgressColor);
        }
    }

    @ColorInt
    public int getProgressColor() {
        return mProgressColor;
    }

    public void setBackgroundColorResource(@ColorRes int backgroundColorResource) {
        setBackgroundColor(
                ContextCompat.getColor(getContext(), backgroundColorResource)
        );
    }

    /**
     * Replaces View's own handling: it only stores the ring's background color and never calls
     * super, so the view's background drawable is untouched.
     */
    @Override
    public void setBackgroundColor(@ColorInt int backgroundColor) {
        mBackgroundColor = backgroundColor;
        if (mBackgroundPaint != null) {
            mBackgroundPaint.setColor(mBackgroundColor);
        }
    }

    @ColorInt
    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setGradientColorResource(@ColorRes int gradientColorResource) {
        setGradientColor(
                ContextCompat.getColor(getContext(), gradientColorResource)
        );
    }

    public void setGradientColor(@ColorInt int gradientColor) {
        mGradientColor = gradientColor;
    }

    @ColorInt
    public int getGradientColor() {
        return mGradientColor;
    }

    public void setGradientStartColorResource(@ColorRes int gradientStartColorResource) {
        setGradientStartColor(
                ContextCompat.getColor(getContext(), gradientStartColorResource)
        );
    }

    public void setGradientStartColor(@ColorInt int gradientStartColor) {
        mGradientStartColor = gradientStartColor;
    }

    @ColorInt
    public int getGradientStartColor() {
        return mGradientStartColor;
    }

    public void setGradientEndColorResource(@ColorRes int gradientEndColorResource) {
        setGradientEndColor(
                ContextCompat.getColor(getContext(), gradientEndColorResource)
        );
    }

    public void setGradientEndColor(@ColorInt int gradientEndColor) {
        mGradientEndColor = gradientEndColor;
    }

    @ColorInt
    public int getGradientEndColor() {
        return mGradientEndColor;
    }

    public void setOverflowColorResource(@ColorRes int overflowColorResource) {
        setOverflowColor(
                ContextCompat.getColor(getContext(), overflowColorResource)
        );
    }

    public void setOverflowColor(@ColorInt int overflowColor) {
        mOverflowColor = overflowColor;
    }

    @ColorInt
    public int getOverflowColor() {
        return mOverflowColor;
    }

    public void setFinishColorResource(@ColorRes int finishColorResource) {
        setFinishColor(
                ContextCompat.getColor(getContext(), finishColorResource)
        );
    }

    public void setFinishColor(@ColorInt int finishColor) {
        mFinishColor = finishColor;
    }

    @ColorInt
    public int getFinishColor() {
        return mFinishColor;
    }

    public void setProgressShouldOverflow(boolean progressShouldOverflow) {
        mProgressShouldOverflow = progressShouldOverflow;
    }

    public boolean shouldProgressOverflow() {
        return mProgressShouldOverflow;
    }

    public void setStrokeWidth(float strokeWidth) {
        mStrokeWidth = strokeWidth;
    }

    public void setOffset(float offset) {
        mOffset = offset;
    }

    public float getOffset() {
        return mOffset;
    }

    public void setAnimationListener(final ProgressAnimationListener listener) {
    }

    public interface ProgressAnimationListener {
    }

    public ArrayList<Runnable> getPendingAnimations() {
        return mPendingAnimations;
    }

    /**
     * Called from the constructor; it resets all drawing state and must run before prepare or any
     * animation.
     */
    public void init() {
        // Dimensions come back in pixels; the int casts below drop any fraction.
        mLayoutWidth = getResources().getDimension(R.dimen.ring_view_width);
        mLayoutHeight = getResources().getDimension(R.dimen.ring_view_height);

        // Fixed-size centred FrameLayout params, built from the same sizes later used as the
        // gradient centre.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                (int) mLayoutWidth,
                (int) mLayoutHeight
        );
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);

        setOffset(getResources().getDimension(R.dimen.ring_rect_offset));
        setCurrentPercent(0);
        mEnableCallbacks = true;

        mProgressPaint = new Paint();
        mBackgroundPaint = new Paint();
        mOverflowPaint = new Paint();
        mFinishPaint = new Paint();

        mRect = new RectF();

        setStrokeWidth(getResources().getDimension(R.dimen.ring_stroke_width));

        // Percent was just reset to 0, so this starts as a 0-to-0 range; animateFromValueToValue
        // sets the real range each time.
        mValueAnimator = ValueAnimator.ofInt(0, getCurrentPercent());
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.setRepeatCount(0);
        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Its only effect is to re-arm callbacks after a run started by
                // setProgressWithoutAnimation, so the suppression covers just that one run.
                if (!mEnableCallbacks) {
                    mEnableCallbacks = true;
                    return;
                }
            }
        });

        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // invalidate only schedules a draw, so the percent set on the next line is already
                // in place when onDraw runs.
                invalidate();
                setCurrentPercent((Integer) animation.getAnimatedValue());
            }
        });
    }

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * STROKE style draws a ring rather than a filled wedge, and ROUND caps give the arc ends
     * rounded tips.
     */
    public final void initBasePaint(Paint paint, @ColorInt int paintColor) {
        paint.setColor(paintColor);
        paint.setStrokeWidth(mStrokeWidth);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * When a gradient is on, the shader replaces the solid color set by initBasePaint, which then
     * only supplies alpha.
     */
    public final void initPaint(Paint paint, @ColorInt int paintColor) {
        initBasePaint(paint, paintColor);
        paint.setShader(null);

        if (shouldEnableGradient()) {
            Shader shader;

            if (shouldUseCustomGradient()) {
                // Use custom gradient
                int colors[] = getGradientColors();
                float positions[] = getGradientPositions();

                // The gradient centre is half the resource size, not half the measured view size.
                shader = new SweepGradient(
                        mLayoutWidth / 2,
                        mLayoutHeight / 2,
                        colors,
                        positions
                );
            } else {
                shader = new SweepGradient(
                        mLayoutWidth / 2,
                        mLayoutHeight / 2,
                        getGradientStartColor(),
                        getGradientEndColor()
                );
            }

            Matrix matrix = new Matrix();
            // A SweepGradient starts at the 3 o'clock angle. Rotating it 270 degrees about the
            // centre moves that start to 12 o'clock, matching startAngle -90 in onDraw.
            matrix.preRotate(270, mLayoutWidth / 2, mLayoutHeight / 2);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
        }
    }

    /**
     * Still runs through the animator, with zero duration, so the update listener sets the percent
     * and redraws as usual.
     */
    public void setProgressWithoutAnimation(int progressPercent) {
        // don't let callback handlers get this animation value
        mEnableCallbacks = false;

        animateFromValueToValue(
                getCurrentPercent(),
                progressPercent,
                false,
                0
        );
    }

    public final void animateFromValueToValue(int initialValue,
                                              int endValue,
                                              boolean animateColors,
                                              int animationDuration) {
        // Example: going from 40 to 75 over 500 ms steps the percent through the integers in
        // between, and each step redraws.
        mValueAnimator.setIntValues(initialValue, endValue);
        // The duration argument sets how long the animator runs; zero makes the jump immediate.
        mValueAnimator.setDuration(
                animationDuration
        );
        mValueAnimator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Move the arcs by mOffset
        mRect.set(
                getOffset(),
                getOffset(),
                getWidth() - getOffset(),
                getHeight() - getOffset()
        );

        // Example: in a 200 px view with offset 10, the rect spans 10 to 190. At 25 percent the
        // scale is 0.25 and the sweep is 90 clockwise, or -90 when anticlockwise.
        final float scale = getCurrentPercent() / 100.0f;
        final float sweepAngle = (mAntiClockwise ? -1 : 1) * 360 * scale;
        // In canvas angles, -90 is 12 o'clock, so every arc starts at the top.
        final float startAngle = -90;

        // draw the full background ring
        if (shouldOverlayProgress()) {
            // Drawn before the progress arc so that progress paints over it.
            canvas.drawArc(
                    mRect,
                    startAngle,
                    360,
                    false,
                    mBackgroundPaint
            );
        }

        // draw the progress arc
        canvas.drawArc(
                mRect,
                startAngle,
                sweepAngle,
                false,
                mProgressPaint
        );


        // Only exactly 100 percent clockwise gives 360; 100 percent anticlockwise gives -360 and
        // takes the else branch.
        if (sweepAngle == 360) {
            if (shouldProgressOverflow()) {
                // A one-degree arc with round caps leaves a dot at the top in the overflow paint,
                // drawn over the finished ring.
                canvas.drawArc(
                        mRect,
                        startAngle,
                        1,
                        false,
                        mOverflowPaint
                );
            } else if (shouldColorSolidOnFinish()) {
                // Repaints the whole ring in the finish color, covering any gradient.
                canvas.drawArc(
                        mRect,
                        startAngle,
                        360,
                        false,
                        mFinishPaint
                );
            }
        } else {
            // For any partial progress above zero, a one-degree arc drawn backwards from the top
            // marks the start point; at 0 nothing extra is drawn.
            if (getCurrentPercent() > 0) {
                canvas.drawArc(
                        mRect,
                        startAngle,
                        -1,
                        false,
                        mOverflowPaint
                );
            }
        }
    }

    /**
     * Call after all colors, flags and stroke width are set, because each paint copies those
     * values at this moment.
     */
    public void prepare() {
        initBasePaint(mOverflowPaint, getOverflowColor());
        initBasePaint(mFinishPaint, getFinishColor());
        initPaint(mProgressPaint, getProgressColor());

        if (shouldOverlayProgress()) {
            initBasePaint(mBackgroundPaint, getBackgroundColor());
        }
    }
}
