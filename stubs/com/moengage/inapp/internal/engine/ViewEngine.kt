/*
 * Stand-in for the engagement SDK in-app module's view engine base and view helpers (the in-app
 * module is not served): the web view of an HTML in-app, and the colours, borders, gravity,
 * focus, key and click handling applied to native widgets. Helpers that callers use both as
 * extensions and as plain functions exist in both forms.
 */
package com.moengage.inapp.internal.engine

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.ActionHandler
import com.moengage.inapp.internal.InAppModuleManager
import com.moengage.inapp.internal.engine.utils.transformMargin
import com.moengage.inapp.internal.model.HtmlCampaignPayload
import com.moengage.inapp.internal.model.InAppWidget
import com.moengage.inapp.internal.model.NativeCampaignPayload
import com.moengage.inapp.internal.model.NextFocusNavigation
import com.moengage.inapp.internal.model.ViewCreationMeta
import com.moengage.inapp.internal.model.actions.DismissAction
import com.moengage.inapp.internal.model.actions.RatingChangeAction
import com.moengage.inapp.internal.model.actions.SetTextAction
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.model.enums.TextAlignment
import com.moengage.inapp.internal.model.style.Background
import com.moengage.inapp.internal.model.style.Border
import com.moengage.inapp.internal.model.style.ButtonStyle
import com.moengage.inapp.internal.model.style.Color
import com.moengage.inapp.internal.model.style.InAppStyle
import com.moengage.inapp.internal.model.style.TextStyle
import com.moengage.inapp.model.actions.Action
import com.moengage.inapp.model.enums.ActionType
import com.moengage.inapp.model.enums.InAppPosition

internal abstract class HtmlViewEngine(
    protected val context: Context,
    protected val sdkInstance: SdkInstance,
    protected val payload: HtmlCampaignPayload,
    protected val viewCreationMeta: ViewCreationMeta,
) {
    protected val parentViewDimensions: ViewDimension = viewCreationMeta.deviceDimensions
    protected val statusBarHeight: Int = viewCreationMeta.statusBarHeight

    // the container that holds the web view
    protected var inAppView: View? = null

    abstract fun createPrimaryContainer(): View

    protected fun createWebView(container: ViewGroup, assetsPath: String) {
        val webView = WebView(context)
        webView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        webView.loadUrl("$assetsPath/index.html")
        container.addView(webView)
        inAppView = container
    }

    // an HTML in-app brings no margin of its own: the container keeps the margins it has
    protected fun setContainerMargin(sdkInstance: SdkInstance, view: View) =
        sdkInstance.logger.log { "HtmlViewEngine setContainerMargin() : ${view.layoutParams}" }
}

internal fun getLayoutGravityFromPositionForHtmlNudge(sdkInstance: SdkInstance, position: InAppPosition): Int =
    when (position) {
        InAppPosition.TOP -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
        InAppPosition.BOTTOM -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        InAppPosition.BOTTOM_LEFT -> Gravity.BOTTOM or Gravity.START
        InAppPosition.BOTTOM_RIGHT -> Gravity.BOTTOM or Gravity.END
        InAppPosition.ANY -> Gravity.CENTER
    }

internal fun setLayoutGravity(sdkInstance: SdkInstance, params: FrameLayout.LayoutParams, position: InAppPosition) {
    params.gravity = getLayoutGravityFromPositionForHtmlNudge(sdkInstance, position)
}

// widgets sit centred across the orientation of their container
internal fun LinearLayout.LayoutParams.setLayoutGravity(orientation: Orientation, style: InAppStyle) {
    gravity = if (orientation == Orientation.VERTICAL) Gravity.CENTER_HORIZONTAL else Gravity.CENTER_VERTICAL
}

internal fun Color.getColor(): Int = android.graphics.Color.argb((alpha * 255).toInt(), red, green, blue)

internal fun Border.getBorder(drawable: GradientDrawable, densityScale: Float) {
    color?.let { drawable.setStroke((width * densityScale).toInt(), it.getColor()) }
    drawable.cornerRadius = (radius * densityScale).toFloat()
}

internal fun View.applyBackgroundToView(drawable: Drawable) {
    background = drawable
}

@JvmName("getFontColorStateListOf")
internal fun SdkInstance.getFontColorStateList(style: TextStyle): ColorStateList = getFontColorStateList(this, style)

internal fun getFontColorStateList(sdkInstance: SdkInstance, style: TextStyle): ColorStateList {
    val normal = style.font.color.getColor()
    val focused = style.focusedStateStyle?.font?.color?.getColor() ?: normal
    return ColorStateList(arrayOf(intArrayOf(android.R.attr.state_focused), intArrayOf()), intArrayOf(focused, normal))
}

internal fun getStateLisDrawable(sdkInstance: SdkInstance, densityScale: Float, style: ButtonStyle): Drawable {
    fun drawable(background: Background?, border: Border?) = GradientDrawable().apply {
        background?.color?.let { setColor(it.getColor()) }
        border?.getBorder(this, densityScale)
    }
    return StateListDrawable().apply {
        style.focusedStateStyle?.let {
            addState(intArrayOf(android.R.attr.state_focused), drawable(it.background ?: style.background, it.border ?: style.border))
        }
        addState(intArrayOf(), drawable(style.background, style.border))
    }
}

@JvmName("viewAlignmentToGravityOf")
internal fun TextAlignment?.viewAlignmentToGravity(): Int? = viewAlignmentToGravity(this)

internal fun viewAlignmentToGravity(alignment: TextAlignment?): Int? = when (alignment) {
    TextAlignment.START -> Gravity.START
    TextAlignment.CENTER -> Gravity.CENTER_HORIZONTAL
    TextAlignment.END -> Gravity.END
    null -> null
}

internal fun getScaledBitmap(bitmap: Bitmap, dimension: ViewDimension): Bitmap =
    Bitmap.createScaledBitmap(bitmap, dimension.width, dimension.height, true)

internal fun List<Action>.filterRatingChangeActionFromList(): RatingChangeAction? =
    filterIsInstance<RatingChangeAction>().firstOrNull()

internal fun List<Action>.addContentToSetTextAction(content: String) =
    filterIsInstance<SetTextAction>().forEach { it.content = content }

internal fun addNextFocusToTheView(sdkInstance: SdkInstance, view: View, navigation: NextFocusNavigation?) {
    navigation ?: return
    navigation.up?.let { view.nextFocusUpId = it + 30000 }
    navigation.down?.let { view.nextFocusDownId = it + 30000 }
    navigation.left?.let { view.nextFocusLeftId = it + 30000 }
    navigation.right?.let { view.nextFocusRightId = it + 30000 }
}

internal fun addAction(sdkInstance: SdkInstance, view: View, actions: List<Action>, templateRoot: View, payload: NativeCampaignPayload) {
    if (actions.isEmpty()) return
    view.setOnClickListener {
        val handler = ActionHandler(InAppModuleManager.currentActivity, sdkInstance)
        actions.forEach { handler.onActionPerformed(templateRoot, it, payload) }
    }
}

// the back key dismisses the in-app the focused widget belongs to
internal fun setOnKeyListener(context: Context, sdkInstance: SdkInstance, view: View, templateRoot: View, payload: NativeCampaignPayload) {
    view.setOnKeyListener { _, keyCode, event ->
        if (event.action != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_BACK) return@setOnKeyListener false
        ActionHandler(InAppModuleManager.currentActivity, sdkInstance)
            .onActionPerformed(templateRoot, DismissAction(ActionType.DISMISS), payload)
        true
    }
}

internal fun SdkInstance.updateTextSizeOnFocusChange(view: View, widget: InAppWidget, hasFocus: Boolean) {
    val style = widget.component.style as? TextStyle ?: return
    if (view !is TextView) return
    view.textSize = (if (hasFocus) style.focusedStateStyle?.font?.size else null) ?: style.font.size
}
