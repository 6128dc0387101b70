/*
 * Provides a ConstraintLayout that inflates its benefits layout into itself, keeps the item
 * container from that layout, and sets its text sizes and connector-line styling from XML
 * attributes. The attributes are read once, in init, after the default fields are set. The public
 * setters later overwrite the same fields, so attribute values act only as starting values.
 */
package com.zalridex.cupi.view.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.zalridex.cupi.R
import com.zalridex.cupi.utils.AppUtils

/**
 *  Should be used in case when we have to show upi benefits.
 *
 */

class UpiBenefitsView (context: Context, attrs: AttributeSet): ConstraintLayout(context, attrs) {
    /**
     * Assigned in init right after inflation; the layout is attached to this view, so findViewById
     * on this finds the container.
     */
    lateinit var itemContainer: LinearLayout

    /**
     * These defaults sit above the init block because Kotlin runs property initializers and init
     * blocks in source order; placed after it, init would read them before they are set.
     */
    private val defaultTitleTextSize = 18f
    private val defaultDescriptionTextSize = 14f
    private val defaultConnectorColor = R.color.solitude_dark
    private val defaultConnectorWidth = 2
    /**
     * All five styling fields are filled in by init from attributes or defaults; the nullable ones
     * can be set back to null only through the setters below.
     */
    @JvmField
    var itemTitleTextSize: Float? = null
    @JvmField
    var itemDescriptionTextSize: Float? = null
    @JvmField
    var showConnectorLines: Boolean = false
    @JvmField
    var connectorColor: Int? = null
    @JvmField
    var connectorWidth: Int? = null


    init {
        View.inflate(context, R.layout.layout_upi_benefits_view, this)
        itemContainer = findViewById(R.id.pane_container)
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.UpiBenefitsView)
        try {
            // getFloat reads a raw float, so a missing title_text_size yields 18 and the value is
            // a plain number, not a scaled dimension.
            itemTitleTextSize = typedArray.getFloat(R.styleable.UpiBenefitsView_title_text_size, defaultTitleTextSize)
            itemDescriptionTextSize = typedArray.getFloat(R.styleable.UpiBenefitsView_description_text_size, defaultDescriptionTextSize)
            showConnectorLines = typedArray.getBoolean(R.styleable.UpiBenefitsView_show_connector_lines, false)
            // The fallback turns the colour resource into an actual colour int through
            // ContextCompat before storing it.
            connectorColor = typedArray.getColor(R.styleable.UpiBenefitsView_connector_line_color, ContextCompat.getColor(context,defaultConnectorColor))
            // getInt reads a plain integer (default 2), not a pixel dimension.
            connectorWidth = typedArray.getInt(R.styleable.UpiBenefitsView_connector_line_width, defaultConnectorWidth)
        } catch (e: Exception) {
            // If a read throws, fields read before it keep their new values, later ones keep their
            // earlier values, and the TypedArray is still recycled below.
            e.printStackTrace()
        }
        // recycle must come after every read, because the TypedArray cannot be read once recycled.
        typedArray.recycle()
    }

    fun setBenefitItemsList(list: List<UpiBenefitModel>?){
        list?.let {
            it.forEach { upiBenefitModel ->
                val item = View.inflate(context, R.layout.layout_upi_benefits_item, null)
                item.findViewById<TextView>(R.id.txt_benefit_title).apply {
                    text = upiBenefitModel.title
                    textSize = itemTitleTextSize ?: defaultTitleTextSize
                }
                item.findViewById<TextView>(R.id.txt_benefit_description).apply {
                    text = upiBenefitModel.description
                    textSize = itemDescriptionTextSize ?: defaultDescriptionTextSize
                }
                val connector = item.findViewById<View>(R.id.view_benefit_connector)
                // The last item has no line below it
                if(itemContainer.childCount == it.size - 1 || !showConnectorLines){
                    connector.visibility = View.GONE
                } else {
                    connector.setBackgroundColor(connectorColor ?: ContextCompat.getColor(context, defaultConnectorColor))
                    connector.layoutParams.width = AppUtils.convertDpToPixels(connectorWidth ?: defaultConnectorWidth, context)
                }
                itemContainer.addView(item)
            }
        }
    }

    fun setItemTitleSize(size: Float?){
        itemTitleTextSize = size
    }

    fun setItemDescriptionTextSize(size: Float?){

        itemDescriptionTextSize = size
    }


    fun showConnectorLines(showLines: Boolean){
        showConnectorLines = showLines
    }

    fun setConnectorColor(colorString: String){
        // parseColor accepts strings such as #RRGGBB and throws IllegalArgumentException for a
        // string it cannot parse.
        connectorColor = Color.parseColor(colorString)
    }

    fun setConnectorColor(colorResId: Int){
        connectorColor = ContextCompat.getColor(context, colorResId)
    }

    fun setConnectorWidth(width: Int?){
        connectorWidth = width
    }
}
