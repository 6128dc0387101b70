/*
 * Ring progress view configured from XML. The only constructor is the layout-inflation one, and it
 * calls init to read the MTRingView styled attributes. Each attribute is passed to a RingView
 * setter, with a built-in default when the layout leaves it out. After all setters have run,
 * prepare is called.
 */
package com.zalridex.cupi.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.zalridex.cupi.R;

public class MTRingView extends RingView {


    public MTRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Public, so calling it again re-reads the same attributes and re-applies every setter before
     * prepare.
     */
    public void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MTRingView);
        setAntiClockwise(typedArray.getBoolean(R.styleable.MTRingView_ring_anticlockwise, true));
        setGradientEnabled(typedArray.getBoolean(R.styleable.MTRingView_ring_gradient_enabled, false));

        setOverlayProgress(typedArray.getBoolean(R.styleable.MTRingView_ring_overlay_progress, true));
        setProgressShouldOverflow(typedArray.getBoolean(R.styleable.MTRingView_ring_progress_overflow, true));
        setColorSolidOnFinish(typedArray.getBoolean(R.styleable.MTRingView_ring_color_solid_on_finish, true));
        setProgressColor(typedArray.getColor(R.styleable.MTRingView_ring_progress_color, ContextCompat.getColor(getContext(), R.color.ring_view_progress)));
        setBackgroundColor(typedArray.getColor(R.styleable.MTRingView_ring_background_color, ContextCompat.getColor(getContext(), R.color.ring_view_underlay)));
        setStrokeWidth(typedArray.getDimension(R.styleable.MTRingView_ring_stroke_width, getResources().getDimension(R.dimen.ring_stroke_width)));
        setOffset(typedArray.getDimension(R.styleable.MTRingView_ring_padding, getResources().getDimension(R.dimen.ring_rect_offset)));
        // Set to false unconditionally; no XML attribute controls it.
        setUseCustomGradient(false);
        // Runs after every setter, so it sees the values just applied; the TypedArray is recycled
        // only after that.
        prepare();
        typedArray.recycle();

    }

    @Override
    public void prepare() {
        super.prepare();
    }
}
