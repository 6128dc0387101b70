/*
 * Base dialog fragment that shows a title, detail, optional subtitle, icon and proceed/cancel
 * buttons, read from its arguments Bundle. onCreate unpacks the arguments and onCreateDialog
 * removes the title bar. onCreateView binds texts and click handlers and applies optional offsets,
 * and onStart sizes the window and sets the dim. Subclasses such as MTAlertDialogFragment reuse
 * these fields with their own layout. show adds the fragment through a plain transaction and
 * reports failures to the CupiManager listener.
 */
package com.zalridex.cupi.view.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalridex.cupi.CupiError;
import com.zalridex.cupi.CupiManager;
import com.zalridex.cupi.R;

public class MTInfoDialogFragment extends DialogFragment {

    public String mTitle;
    public String mDetail;
    public String mConfirmButtonText;
    public String mCancelButtonText;
    /**
     * Icon resource; 0 means no icon.
     */
    public int mImageDrawable = 0;
    /**
     * When both offsets are -1 the window keeps its default position; see applyOffsets.
     */
    public int mXOffset = -1;
    public int mYOffset = -1;
    /**
     * Fraction of dimming behind the window, 0.8 unless ARG_DIM_AMOUNT is given.
     */
    public float mDimAmount = 0.8f;

    public Button mBtnProceed;
    public Button mBtnCancel;

    public TextView mTxtTitle;
    public TextView mTxtDetail;
    public TextView mTxtSubDetail;
    public ImageView mImage;

    public View mPaneDialogTitle;
    /**
     * Notified only on confirm. Unlike mConfirmationListener, it has no setter here.
     */
    public MTInfoDialogListener mListener;
    public MTInfoDialogConfirmationListener mConfirmationListener;

    /**
     * Not read from the arguments; it must be assigned before onCreateView for the subtitle to
     * appear.
     */
    public String mSubDetail;

    /**
     * This one listener receives both proceed and cancel clicks.
     */
    public void setListener(final MTInfoDialogConfirmationListener dialogListener) {
        mConfirmationListener = dialogListener;
    }

    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_DETAIL = "ARG_DETAIL";
    public static final String ARG_ICON_RES = "ARG_ICON_RES";
    public static final String ARG_CONFIRM_BUTTON_TEXT = "ARG_CONFIRM_BUTTON_TEXT";
    public static final String ARG_CANCEL_BUTTON_TEXT = "ARG_CANCEL_BUTTON_TEXT";
    public static final String ARG_DIM_AMOUNT = "ARG_DIM_AMOUNT";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are required, so a fragment created without them fails here. Missing keys give
        // null strings and a zero icon.
        Bundle bundle = getArguments();

        mTitle = bundle.getString(ARG_TITLE);
        mDetail = bundle.getString(ARG_DETAIL);
        mConfirmButtonText = bundle.getString(ARG_CONFIRM_BUTTON_TEXT);

        mCancelButtonText = bundle.getString(ARG_CANCEL_BUTTON_TEXT);
        mImageDrawable = bundle.getInt(ARG_ICON_RES);
        mDimAmount = bundle.containsKey(ARG_DIM_AMOUNT) ? bundle.getFloat(ARG_DIM_AMOUNT) : 0.8f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before content is set, which is why it happens here,
        // before the view is attached.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();


        if (this.getDialog() == null) {
            return;
        }

        Window window = this.getDialog().getWindow();

        // Runs after super.onStart has shown the dialog. Width fills the screen and height wraps
        // the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = mDimAmount;
        window.setAttributes(layoutParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_mt_info, container, false);

        mPaneDialogTitle = view.findViewById(R.id.pane_mt_info_dialog_title);
        mTxtTitle = view.findViewById(R.id.txt_mt_info_dialog_title);
        if (TextUtils.isEmpty(mTitle)) {
            mPaneDialogTitle.setVisibility(View.GONE);
        } else {
            mTxtTitle.setText(mTitle);
            mPaneDialogTitle.setVisibility(View.VISIBLE);
        }

        mTxtDetail = view.findViewById(R.id.txt_mt_info_dialog_detail);
        // Plain text. A null detail leaves the view empty but visible.
        mTxtDetail.setText(mDetail);

        mTxtSubDetail = view.findViewById(R.id.txt_mt_info_dialog_subtitle);
        mTxtSubDetail.setVisibility(TextUtils.isEmpty(mSubDetail) ? View.GONE : View.VISIBLE);
        mTxtSubDetail.setText(mSubDetail);

        mBtnProceed = view.findViewById(R.id.btn_mt_info_dialog_proceed);
        mBtnProceed.setText(mConfirmButtonText);
        mBtnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onConfirm();
                }

                if (mConfirmationListener != null) {
                    mConfirmationListener.onConfirm();
                }

                getDialog().dismiss();
            }
        });

        mBtnCancel = view.findViewById(R.id.btn_mt_info_dialog_cancel);
        if (TextUtils.isEmpty(mCancelButtonText)) {
            mBtnCancel.setVisibility(View.GONE);
        } else {
            mBtnCancel.setVisibility(View.VISIBLE);
            mBtnCancel.setText(mCancelButtonText);
            mBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mConfirmationListener != null) {
                        mConfirmationListener.onCancel();
                    }
                    getDialog().dismiss();
                }
            });
        }

        mImage = view.findViewById(R.id.img_mt_info_dialog_icon);
        // With a zero icon the image keeps the visibility set in the layout.
        if (mImageDrawable != 0) {
            mImage.setVisibility(View.VISIBLE);
            mImage.setImageResource(mImageDrawable);
        }
        applyOffsets();
        return view;
    }

    /**
     * Pins the window to top centre and moves it by the offsets. It returns early when both
     * offsets are -1 or when there is no dialog or window. Only one offset has to differ from -1
     * for both to be applied: mXOffset 20 with mYOffset -1 sets x to 20 and y to -1.
     */
    public void applyOffsets() {
        if (mXOffset == -1 && this.mYOffset == -1) {
            return;
        }

        if (this.getDialog() == null) {
            return;
        }

        Window window = this.getDialog().getWindow();

        if (window == null) {
            return;
        }

        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        WindowManager.LayoutParams layoutParams = window.getAttributes();


        layoutParams.x = mXOffset;
        layoutParams.y = mYOffset;

        window.setAttributes(layoutParams);

    }


    /**
     * Builds the transaction itself rather than calling super.show. commit throws if the manager's
     * state is already saved, and that error goes to onSDKError as FRAGMENT_TRANSACTION_ERROR
     * instead of propagating.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(this, tag);
            fragmentTransaction.commit();
        } catch (Exception e) {
            CupiManager.getInstance().getCupiListener().onSDKError(CupiError.FRAGMENT_TRANSACTION_ERROR, e);
        }
    }


    public interface MTInfoDialogListener {
        public void onConfirm();
    }

    /**
     * Extends MTInfoDialogListener, so one implementation covers both proceed and cancel.
     */
    public interface MTInfoDialogConfirmationListener extends MTInfoDialogListener {
        public void onCancel();
    }
}
