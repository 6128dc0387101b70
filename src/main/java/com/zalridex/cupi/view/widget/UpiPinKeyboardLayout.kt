/*
 * Builds a numeric keypad by inflating a layout of rows and hooking every PinButton in those rows
 * to this view's tap callback. onButtonTap filters the tapped values and passes them to the
 * registered UpiPinValueChangedListener. The delete and done buttons call the listener directly.
 * The keyboard_type attribute picks one of two colour schemes, which is applied once during
 * construction.
 */
package com.zalridex.cupi.view.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat

import com.zalridex.cupi.R

/***

    Class for the pin keyboard view with buttons for user's input

 */

class UpiPinKeyboardLayout(context: Context?, attrs: AttributeSet) : RelativeLayout(context, attrs), PinButton.PinButtonTapListener {

    /**
     * Interface for pin keyboard callback.
     */
    interface UpiPinValueChangedListener {
        /**
         * Receives the value of a tapped PinButton, except the values -1 and 10, which onButtonTap
         * filters out.
         */
        fun onAddCharacter(value: Int)
        fun onDeleteCharacter()
        fun onComplete()
    }

    enum class PinKeyboardViewType{
        UPI_PIN,
        UPI_FUND_TRANSFER
    }

    lateinit var rootLayout: RelativeLayout
    lateinit var deleteBtn: ImageButton
    lateinit var doneBtn: ImageButton
    private var mPinValueChangedListener: UpiPinValueChangedListener? = null

    /**
     * Fixed at construction, because setViewByType is private and runs only from init; changing
     * type later would not restyle the view.
     */
    private var type: PinKeyboardViewType? = null

    init {
        val typedArray = this.context.obtainStyledAttributes(attrs, R.styleable.UpiPinKeyboardLayout)
        // The attribute is an index into the enum: absent or 0 gives UPI_PIN, 1 gives
        // UPI_FUND_TRANSFER, and any other value throws ArrayIndexOutOfBoundsException.
        type = PinKeyboardViewType.values()[typedArray.getInt(R.styleable.UpiPinKeyboardLayout_keyboard_type,0)]
        typedArray.recycle()
        // Must run after type is assigned, because it ends by styling the view according to type.
        init()
    }

    fun setPinValueChangedListener(listener: UpiPinValueChangedListener) {
        mPinValueChangedListener = listener
    }

    private fun init() {
        View.inflate(context, R.layout.layout_upi_pin_keyboard, this)
        rootLayout = findViewById(R.id.pane_upi_pin_root)
        deleteBtn = findViewById(R.id.pin_button_delete)
        doneBtn = findViewById(R.id.pin_button_done)

        // Every direct child of the root must be a LinearLayout row, or the cast throws
        // ClassCastException; inside a row only PinButtons get the tap listener, and other
        // children are left alone.
        val childCount = rootLayout.childCount
        for (i in 0 until childCount) {
            val linearLayout = rootLayout.getChildAt(i) as LinearLayout
            val childOnRow = linearLayout.childCount
            for(j in 0 until  childOnRow){
                if(linearLayout.getChildAt(j) is PinButton){
                    val childAt = linearLayout.getChildAt(j) as PinButton
                    childAt.setPinButtonTapListener(this)
                }
            }
        }

        // Delete and done skip onButtonTap and call the listener themselves; with no listener set,
        // these taps do nothing.
        deleteBtn.setOnClickListener {
            mPinValueChangedListener?.onDeleteCharacter()
        }

        doneBtn.setOnClickListener{
            mPinValueChangedListener?.onComplete()
        }
        // Must follow the findViewById calls, because it styles the lateinit views they assign.
        setViewByType()

    }

    private fun setViewByType() {
        when(type){
            PinKeyboardViewType.UPI_PIN -> {
                // UPI_PIN applies fixed hex colours to the backgrounds and tints the two icon
                // buttons, whereas UPI_FUND_TRANSFER below uses colour resources and a colour
                // filter.
                rootLayout.setBackgroundColor(Color.parseColor("#344659"))
                doneBtn.setBackgroundColor(Color.parseColor("#344659"))
                deleteBtn.setBackgroundColor(Color.parseColor("#344659"))
                ImageViewCompat.setImageTintList(deleteBtn,ColorStateList.valueOf(Color.parseColor("#222E3B")))
                ImageViewCompat.setImageTintList(doneBtn,ColorStateList.valueOf(Color.parseColor("#222E3B")))
            }
            PinKeyboardViewType.UPI_FUND_TRANSFER ->{
                rootLayout.setBackgroundColor(resources.getColor(R.color.light_white))
                doneBtn.setBackgroundColor(resources.getColor(R.color.light_white))
                deleteBtn.setBackgroundColor(resources.getColor(R.color.light_white))
                deleteBtn.setColorFilter(ContextCompat.getColor(context, R.color.purple))
                doneBtn.setColorFilter(ContextCompat.getColor(context, R.color.purple))
            }
            else -> {}
        }
    }



    override fun onButtonTap(value: Int) {
        // A tap is forwarded only when a listener exists and the value is neither -1 nor 10; for
        // example, 5 reaches onAddCharacter(5), while 10 is dropped.
        if (mPinValueChangedListener != null && value != -1 && value!= 10) {
            mPinValueChangedListener?.onAddCharacter(value)
        }
    }
}
