/*
 * Shows a flow as a list of steps, each with a title and detail lines. A step in progress shows
 * its pre-animation texts; animateToNextStep completes the current step (it shows the
 * post-animation texts) and moves on to the next one, and calls past the last step do nothing.
 * terminateFlowShowError puts the error under the step in progress and stops the flow.
 */
package com.zalridex.cupi.view.widget

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalridex.cupi.R
import com.zalridex.cupi.view.model.AnimatedStepModel

class AnimatedStepView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var steps: List<AnimatedStepModel> = ArrayList()
    private var current = 0
    private var terminated = false

    init {
        orientation = VERTICAL
    }

    fun addStepList(stepList: List<AnimatedStepModel>) {
        steps = stepList
        current = 0
        terminated = false
        removeAllViews()
        for (step in steps) {
            addView(TextView(context).apply { setTypeface(typeface, Typeface.BOLD) })
            addView(TextView(context))
        }
        steps.indices.forEach { bind(it) }
    }

    fun animateToNextStep() {
        if (terminated || current >= steps.size) return
        current++
        bind(current - 1)
        if (current < steps.size) bind(current)
    }

    fun terminateFlowShowError(error: SpannableString) {
        terminated = true
        val index = minOf(current, steps.size - 1)
        (getChildAt(index * 2 + 1) as TextView?)?.apply {
            text = error
            setTextColor(ContextCompat.getColor(context, R.color.error_red))
        }
    }

    /** A done step shows its post texts, the others their pre texts. */
    private fun bind(index: Int) {
        val step = steps[index]
        val done = index < current
        (getChildAt(index * 2) as TextView).text = if (done) step.postAnimationStepTitle else step.preAnimationStepTitle
        val details = if (done) step.postAnimIntermediateDetailsList else step.preAnimIntermediateDetailsList
        (getChildAt(index * 2 + 1) as TextView).text = details?.joinToString("\n") ?: ""
    }
}
