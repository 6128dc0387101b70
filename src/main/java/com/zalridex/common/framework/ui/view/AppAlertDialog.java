/*
 * Shows an alert built from a title, a message and up to two buttons, through static display
 * overloads that differ only in which arguments they default. The constructor fills a missing
 * title, message or positive-button text from string resources. Then init builds a separate
 * AlertDialog with AlertDialog.Builder, stores it in mDialog and shows it; the AppAlertDialog
 * instance itself only carries the settings and listener. A button click dismisses mDialog and
 * then reports to mListener, which is read at click time, so a setListener call after construction
 * changes who is told.
 */
package com.zalridex.common.framework.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zalridex.common.framework.R;
import com.zalridex.common.framework.model.DomainErrors;

public class AppAlertDialog extends AlertDialog {
    private String mTitle;
    private String mText;
    private String mPositiveButtonText;
    private String mNegativeButtonText;
    private boolean mCancelable;
    private AppAlertDialogListener mListener;
    private AlertDialog mDialog;

    public void setListener(AppAlertDialogListener listener) {
        mListener = listener;
    }

    public static void display(Context context, String title, String text, String positiveButtonText,
                               String negativeButtonText, boolean cancelable, AppAlertDialogListener listener) {
        new AppAlertDialog(context, title, text, positiveButtonText, negativeButtonText, cancelable, listener);
    }

    public static void display(Context context, String title, String text, String positiveButtonText, String negativeButtonText, AppAlertDialogListener listener) {
        new AppAlertDialog(context, title, text, positiveButtonText, negativeButtonText, true, listener);
    }

    /**
     * The single button text is passed as the positive button and no negative button is added,
     * so this dialog shows one button; pressing it dismisses and reports onDialogConfirmed.
     */
    public static void display(Context context, String title, String text, String buttonText, AppAlertDialogListener listener) {
        new AppAlertDialog(context, title, text, buttonText, null, true, listener);
    }

    /**
     * Takes the confirmation listener so that the negative button can report onDialogCancelled,
     * and the title falls back to the app name.
     */
    public static void display(Context context, String text, String positiveButtonText, String negativeButtonText, AppConfirmationAlertDialogListener listener) {
        new AppAlertDialog(context, null, text, positiveButtonText, negativeButtonText, true, listener);
    }

    public static void display(Context context, String title, String text) {
        new AppAlertDialog(context, title, text, null, null, true, null);
    }

    public static void display(Context context, String title, String text, AppAlertDialogListener listener) {
        new AppAlertDialog(context, title, text, null, null, true, listener);
    }

    public static void display(Context context, String text) {
        new AppAlertDialog(context, null, text, null, null, true, null);
    }

    public static void displayError(final Context context, final DomainErrors domainErrors) {
    }



    public interface AppAlertDialogListener {
        void onDialogConfirmed();
    }

    public interface AppConfirmationAlertDialogListener extends AppAlertDialogListener {
        void onDialogCancelled();

    }

    /**
     * Only stores the value; mTitle is read in init, which the constructor has already run.
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    public AppAlertDialog(final Context context, String title, String text, String positiveButtonText, String negativeButtonText, boolean cancelable, AppAlertDialogListener listener) {
        super(context);
        title = (title == null) ? context.getString(R.string.app_name) : title;

        mTitle = title;
        mText = (text == null) ? context.getString(R.string.default_alert_message) : text;
        mPositiveButtonText = (positiveButtonText == null) ? context.getString(R.string.default_alert_dialog_button_positive_text) : positiveButtonText;
        mNegativeButtonText = negativeButtonText;
        mCancelable = cancelable;
        // Points at this instance until init replaces it with the builder's dialog.
        mDialog = this;

        // A finishing Activity can no longer host a new window, so construction stops here and
        // nothing is shown or listened to.
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            return;
        }

        if (listener != null) {
            setListener(listener);
        }

        init(context);
    }

    private void init(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(mText);
        builder.setTitle(mTitle);
        builder.setPositiveButton(mPositiveButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDialog.dismiss();
                if (mListener != null) {
                    mListener.onDialogConfirmed();
                }
            }
        });

        // With no negative text there is only the positive button, which is always added.
        if (mNegativeButtonText != null) {
            builder.setNegativeButton(mNegativeButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mDialog.dismiss();
                    if (mListener != null && mListener instanceof AppConfirmationAlertDialogListener) {
                        ((AppConfirmationAlertDialogListener) mListener).onDialogCancelled();
                    }
                }
            });
        }

        mDialog = builder.create();
        // When the dialog is not cancelable, neither back nor a touch outside closes it, so a
        // button press is the only way out.
        mDialog.setCanceledOnTouchOutside(mCancelable);
        mDialog.setCancelable(mCancelable);

        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            return;
        }

        mDialog.show();
    }
}
