/*
 * Hosts a ZXing camera scanner with a custom overlay and hands the first decoded barcode text back
 * to the caller as the activity result. onCreate takes flash, autofocus and format options from
 * saved state and then from the launch intent, builds the scanner view, and requests the user's
 * UPI handle, which the copy button later puts on the clipboard. onResume and onPause start and
 * stop the camera and reapply flash and autofocus from the fields. handleResult plays a sound,
 * sets the result and finishes. createIntent writes the same extra keys that onCreate reads.
 */
package com.zalridex.cupi.view.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.media.RingtoneManager
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.zalridex.common.framework.model.DomainCallback
import com.zalridex.common.framework.model.DomainErrors
import com.zalridex.common.framework.model.DomainModel
import com.zalridex.cupi.R
import com.zalridex.cupi.api.manager.WebServiceResponse
import com.zalridex.cupi.api.service.RestService
import com.zalridex.cupi.model.ActivateUpiModel
import com.zalridex.cupi.utils.AppUtils
import com.zalridex.cupi.utils.ViewUtils

import me.dm7.barcodescanner.core.IViewFinder
import me.dm7.barcodescanner.core.ViewFinderView
import me.dm7.barcodescanner.zxing.ZXingScannerView

class CustomViewFinderActivity : AppCompatActivity(), ZXingScannerView.ResultHandler {
    private var mScannerView: ZXingScannerView? = null
    private var mFlash: Boolean = false
    private var mAutoFocus: Boolean = false
    /**
     * Stays null when the launch intent carries no format list, and is passed to setFormats as it
     * stands.
     */
    private var mScanFormats: ArrayList<BarcodeFormat>? = null
    /**
     * Only round-trips through the saved-state bundle: restored in onCreate and written back in
     * onSaveInstanceState.
     */
    private var mSelectedIndices: ArrayList<Int>? = null
    /**
     * Camera id handed to startCamera in onResume; onCreate sets it to -1 after restoring state.
     */
    private var mCameraId = -1
    /**
     * Null until getUPIDetails succeeds; while null, the copy button does nothing.
     */
    private var mUpiHandle: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_view_finder)
        // Autofocus defaults to on before saved state or intent extras can change it.
        mAutoFocus = true
        if (savedInstanceState != null) {
            mFlash = savedInstanceState.getBoolean(FLASH_STATE, false)
            mAutoFocus = savedInstanceState.getBoolean(AUTO_FOCUS_STATE, true)
            mSelectedIndices = savedInstanceState.getIntegerArrayList(SELECTED_FORMATS)
            mCameraId = savedInstanceState.getInt(CAMERA_ID, -1)
        }
        // Extras are read after saved state, so a value in the launch intent replaces a restored
        // one, e.g. saved flash true with extra FLASH false ends as false.
        val intent = intent
        if (intent.hasExtra(FLASH)) {
            mFlash = intent.getBooleanExtra(FLASH, false)
        }
        if (intent.hasExtra(AUTOFOCUS)) {
            mAutoFocus = intent.getBooleanExtra(AUTOFOCUS, true)
        }
        if (intent.hasExtra(SELECTED_FORMATS)) {
            val formatStrings = intent.getStringArrayListExtra(SELECTED_FORMATS)
            // Each name goes through BarcodeFormat.valueOf, which throws IllegalArgumentException
            // for a string that is not an enum constant name.
            mScanFormats = ArrayList(formatStrings?.size ?: 0)
            formatStrings?.forEach { formatString ->
                mScanFormats?.add(BarcodeFormat.valueOf(formatString!!))
            }
        }
        mCameraId = -1
        val contentFrame = findViewById<ViewGroup>(R.id.pane_content)

        // Anonymous subclass so the scanner draws CustomViewFinderView instead of its default
        // overlay.
        mScannerView = object : ZXingScannerView(this@CustomViewFinderActivity) {
            override fun createViewFinderView(context: Context): IViewFinder {
                return CustomViewFinderView(context)
            }
        }
        mScannerView!!.setFormats(mScanFormats)
        contentFrame.addView(mScannerView)

        // The handle arrives later through the callback, so copying before then has no effect.
        getUPIDetails()
        findViewById<LinearLayout>(R.id.btn_copy_cupi).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mUpiHandle != null){
                    val clipboard = this@CustomViewFinderActivity.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager;
                    val clip = ClipData.newPlainText("label", mUpiHandle);
                    clipboard.setPrimaryClip(clip);

                    ViewUtils.showInfoToast(this@CustomViewFinderActivity, R.string.cUpi_copy_message)
                }
            }
        })

        findViewById<LinearLayout>(R.id.btn_pay_to_upi).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
            }
        })

        val btnFlashToggle = findViewById<ImageView>(R.id.ic_flash_toggle)
        btnFlashToggle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Flips the scanner's flash and mirrors the new state in the icon's selected
                // state.
                mScannerView?.flash?.let {
                    mScannerView!!.flash = !it
                    mFlash = !it
                    btnFlashToggle.isSelected = !it
                }
            }
        })

        val btnScanCancel = findViewById<ImageView>(R.id.ic_scan_cancel)
        btnScanCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@CustomViewFinderActivity.finish()
            }
        })
        
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(FLASH_STATE, mFlash)
        outState.putBoolean(AUTO_FOCUS_STATE, mAutoFocus)
        outState.putIntegerArrayList(SELECTED_FORMATS, mSelectedIndices)
        outState.putInt(CAMERA_ID, mCameraId)
    }

    public override fun onPause() {
        super.onPause()
        // Releases the camera while the activity is not visible; onResume reopens it.
        mScannerView!!.stopCamera()           // Stop camera on pause
    }

    public override fun onResume() {
        super.onResume()
        // The handler is registered before startCamera so any decoded frame has a receiver.
        mScannerView!!.setResultHandler(this) // Register ourselves as a handler for scan results.
        mScannerView!!.startCamera(mCameraId)         // Start camera on resume
        // Flash and autofocus are applied after the camera starts and again on every resume.
        mScannerView!!.flash = mFlash
        mScannerView!!.setAutoFocus(mAutoFocus)
    }

    /**
     * If playing the sound or building the result throws, the result falls back to
     * RESULT_CANCELED; finish runs in both cases, so the screen closes after the first decode.
     */
    override fun handleResult(rawResult: Result) {
        try {
            val notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val ringtone = RingtoneManager.getRingtone(applicationContext, notification)
            ringtone?.play()

            val returnIntent = Intent()
            // The caller reads the decoded text from the "SCAN_RESULT" extra.
            returnIntent.putExtra("SCAN_RESULT", rawResult.text)
            setResult(RESULT_OK, returnIntent)
        } catch (e: Exception) {
            Log.e(TAG, "Error Scanning QR Code")
            setResult(RESULT_CANCELED)
        }

        finish()
    }

    /**
     * On success the response is cast to ActivateUpiModel, which throws ClassCastException for any
     * other type, and its handle is stored; on failure a message is shown, with
     * R.string.fetch_detail_failed as the fallback text.
     */
    fun getUPIDetails() {
        val requestModel = RestService(this)
        requestModel?.getVpaStatus(object : DomainCallback {

            override fun onSuccess(response: DomainModel?) {
                val activateUpiModel = response as ActivateUpiModel
                mUpiHandle = activateUpiModel.getUpiHandle()
            }

            override fun onFailure(error: DomainErrors) {
                val errorMsg = WebServiceResponse.getErrorMessage(this@CustomViewFinderActivity, error, R.string.fetch_detail_failed)
                ViewUtils.showInfoToast(this@CustomViewFinderActivity, errorMsg)
            }
        })
    }


    /**
     * Scanner overlay that darkens everything outside the framing rectangle, cuts a rounded clear
     * window over it and writes a title above it.
     */
    internal class CustomViewFinderView : ViewFinderView {
        /**
         * Used only to draw the title text.
         */
        val PAINT: Paint = Paint()
        private val VIEW_FINDER_TEXT = "Scan QR code to pay"
        private val VIEW_FINDER_TEXT_SIZE_SP = 16
        /**
         * Copy of the last radius given to setBorderCornerRadius, read by drawViewFinderMask for
         * the rounded cut-out.
         */
        var mBorderCornerRadius = 0

        /**
         * Runs after the ViewFinderView constructor returns and after the property initializers
         * above, so PAINT exists when init uses it.
         */
        init {
            init()
        }

        private fun init() {
            PAINT.color = Color.WHITE
            PAINT.isAntiAlias = true
            // Converts sp to pixels with the display metrics so the title follows the user's font
            // scale, e.g. 16sp at a scaled density of 2.0 gives 32px.
            val textPixelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, VIEW_FINDER_TEXT_SIZE_SP.toFloat(),
                resources.displayMetrics)
            PAINT.textSize = textPixelSize
            PAINT.textAlign = Paint.Align.CENTER

            setBorderLineLength(500)
            setSquareViewFinder(true)
            setBorderCornerRounded(true)
            setBorderCornerRadius(50)
            setMaskColor(Color.parseColor("#D1000000"))
        }

        constructor(context: Context?) : super(context)

        override fun setBorderCornerRadius(borderCornerRadius: Int) {
            super.setBorderCornerRadius(borderCornerRadius)
            mBorderCornerRadius = borderCornerRadius
        }

        /**
         * First fills the whole canvas with the mask paint, then draws a transparent round rect
         * with SRC_OUT; since the source alpha is zero, that area becomes fully clear, leaving the
         * rest masked.
         */
        override fun drawViewFinderMask(canvas: Canvas) {
            val width = canvas.width
            val height = canvas.height
            val framingRect = framingRect
            canvas.drawRect(0F, 0F, width.toFloat(), height.toFloat(), mFinderMaskPaint!!)
            // Cut a rounded transparent hole in the mask over the framing rect
            val cornerLinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
            cornerLinePaint.setColor(Color.TRANSPARENT);
            cornerLinePaint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

            // drawRoundRect needs float coordinates, so the integer rect is copied into a RectF.
            val framingRectF = RectF(framingRect.left.toFloat(), framingRect.top.toFloat(), framingRect.right.toFloat(),
                framingRect.bottom.toFloat())
            canvas.drawRoundRect(framingRectF, mBorderCornerRadius.toFloat(), mBorderCornerRadius.toFloat(),
                cornerLinePaint)
        }

        override fun onDraw(canvas: Canvas) {
            // The library's own drawing runs first, then the title is painted on top.
            super.onDraw(canvas)
            drawScannerTitle(canvas);
        }

        private fun drawScannerTitle(canvas: Canvas) {
            // When framingRect is null, the text goes to a fixed fallback position instead.
            framingRect?.let { framingRect ->
                val titleHeight = framingRect.top - AppUtils.convertDpToPixels(30, context)
                // With textAlign CENTER, x is the rect's midpoint, e.g. left 100 and right 900
                // give 500.
                val titleWidth = (framingRect.left + framingRect.right)/2f
                canvas.drawText(VIEW_FINDER_TEXT, titleWidth, titleHeight.toFloat(), PAINT)
            } ?: run {
                canvas.drawText(VIEW_FINDER_TEXT, canvas.width / 2f, canvas.height - PAINT.textSize - 10, PAINT)
            }
        }
    }

    companion object {
        /**
         * FLASH_STATE and FLASH share the value "FLASH", as AUTO_FOCUS_STATE and AUTOFOCUS share
         * "AUTOFOCUS"; SELECTED_FORMATS names an integer list in saved state and a string list in
         * the intent.
         */
        private const val FLASH_STATE = "FLASH"
        private const val AUTO_FOCUS_STATE = "AUTOFOCUS"
        private const val SELECTED_FORMATS = "SELECTED_FORMATS"
        private const val CAMERA_ID = "CAMERA_ID"
        private val TAG = CustomViewFinderActivity::class.java.simpleName

        private const val FLASH = "FLASH"
        private const val AUTOFOCUS = "AUTOFOCUS"

        /**
         * Spreads the vararg formats into a list and delegates to the list overload.
         */
        fun createIntent(context: Context, flash: Boolean, autoFocus: Boolean, vararg formats: BarcodeFormat): Intent {
            return createIntent(context, flash, autoFocus, listOf(*formats))
        }

        fun createIntent(context: Context, flash: Boolean, autoFocus: Boolean, formats: List<BarcodeFormat>): Intent {
            val intent = Intent(context, CustomViewFinderActivity::class.java)
            intent.putExtra(FLASH, flash)
            intent.putExtra(AUTOFOCUS, autoFocus)
            // Formats are stored by enum name via toString so onCreate can rebuild them with
            // valueOf.
            val formatStrings = ArrayList<String>()
            for (format in formats) {
                formatStrings.add(format.toString())
            }
            intent.putStringArrayListExtra(SELECTED_FORMATS, formatStrings)
            return intent
        }

    }
}
