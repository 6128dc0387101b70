/*
 * Alert-style variant of MTInfoDialogFragment with its own layout, an optional extra content pane,
 * HTML detail text and a cancel control that is a TextView. newInstance packs the arguments and
 * the parent's onCreate unpacks them. The static show builds the fragment, attaches the
 * confirmation listener and shows it under TAG. Clicks run the listeners and then dismiss the
 * dialog, and the parent's offsets are applied at the end of onCreateView.
 */
package com.zalridex.cupi.view.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.zalridex.cupi.R;

public class MTAlertDialogFragment extends MTInfoDialogFragment {


    public static final String TAG = "MTAlertDialogFragment";

    public FrameLayout mPaneContainer;
    /**
     * Declared as a TextView, so it hides the parent's Button field of the same name, which stays
     * unset in this class.
     */
    public TextView mBtnCancel;
    /**
     * Layout resource inflated into the pane; set it or mContainerView before the view is created.
     * A non-zero value wins over mContainerView.
     */
    public int mContainerLayoutRes;
    public View mContainerView;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateDialog, so the dialog and its window exist here.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.MTAlertDialog;
        getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * The keys come from MTInfoDialogFragment, whose onCreate reads them back. An iconRes of 0
     * hides the icon.
     */
    public static MTAlertDialogFragment newInstance(String title, String detail, String buttonText, String cancelButtonText, int iconRes) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_DETAIL, detail);
        args.putString(ARG_CONFIRM_BUTTON_TEXT, buttonText);
        args.putString(ARG_CANCEL_BUTTON_TEXT, cancelButtonText);
        args.putInt(ARG_ICON_RES, iconRes);
        MTAlertDialogFragment fragment = new MTAlertDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static void show(FragmentManager fragmentManager, String title, String message,
                            String buttonText1, String buttonText2, int iconSource, MTInfoDialogConfirmationListener
                                    alertDialoglistener) {
        MTAlertDialogFragment dialog = MTAlertDialogFragment.newInstance(title, message, buttonText1, buttonText2, iconSource);
        dialog.setListener(alertDialoglistener);
        dialog.show(fragmentManager, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_mt_alert, container, false);
        mPaneContainer = view.findViewById(R.id.pane_mt_alert_dialog_container);
        // The pane is made visible only when one of the two sources is set; otherwise it keeps the
        // layout's own visibility.
        if (mContainerLayoutRes != 0) {
            mPaneContainer.setVisibility(View.VISIBLE);
            LayoutInflater.from(getActivity()).inflate(mContainerLayoutRes, mPaneContainer);
        } else if (mContainerView != null) {
            mPaneContainer.setVisibility(View.VISIBLE);
            mPaneContainer.removeAllViews();
            mPaneContainer.addView(mContainerView);
        }

        mPaneDialogTitle = view.findViewById(R.id.pane_mt_alert_dialog_title);
        mTxtTitle = view.findViewById(R.id.txt_mt_alert_dialog_title);
        if (TextUtils.isEmpty(mTitle)) {
            mPaneDialogTitle.setVisibility(View.GONE);
        } else {
            mTxtTitle.setText(mTitle);
            mPaneDialogTitle.setVisibility(View.VISIBLE);
        }

        mTxtDetail = view.findViewById(R.id.txt_mt_alert_dialog_detail);
        if (TextUtils.isEmpty(mDetail)) {
            mTxtDetail.setVisibility(View.GONE);
        } else {
            mTxtDetail.setVisibility(View.VISIBLE);
            // Unlike the parent's plain text, the detail is parsed as HTML, so tags in it show as
            // formatting rather than as text.
            mTxtDetail.setText(Html.fromHtml(mDetail));
        }

        mTxtSubDetail = view.findViewById(R.id.txt_mt_alert_dialog_subtitle);
        mTxtSubDetail.setVisibility(TextUtils.isEmpty(mSubDetail) ? View.GONE : View.VISIBLE);
        mTxtSubDetail.setText(mSubDetail);

        mBtnProceed = view.findViewById(R.id.btn_mt_alert_dialog_proceed);
        mBtnProceed.setText(mConfirmButtonText);
        mBtnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both listeners may be set. mListener is notified before mConfirmationListener,
                // and the dialog is dismissed after both.
                if (mListener != null) {
                    mListener.onConfirm();
                }

                if (mConfirmationListener != null) {
                    mConfirmationListener.onConfirm();
                }

                getDialog().dismiss();
            }
        });

        mBtnCancel = view.findViewById(R.id.btn_mt_alert_dialog_cancel);
        // With an empty cancel text, proceed is the only on-screen choice.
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

        mImage = view.findViewById(R.id.img_mt_alert_dialog_icon);
        // Unlike the parent, a zero icon explicitly hides the image.
        if (mImageDrawable != 0) {
            mImage.setVisibility(View.VISIBLE);
            mImage.setImageResource(mImageDrawable);
        } else {
            mImage.setVisibility(View.GONE);
        }
        applyOffsets();
        return view;
    }

    /**
     * Delegates to the parent's transaction-based show, which reports commit failures instead of
     * throwing.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }
}
