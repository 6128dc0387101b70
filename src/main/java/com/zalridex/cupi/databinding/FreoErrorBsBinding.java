/*
 * Binds the freo_error_bs layout, whose ConstraintLayout root holds a close image, a button, title
 * and description text views, and an image. inflate produces the view tree and passes its root to
 * bind. bind resolves every child by id, so a returned binding has no null field, and any absent
 * child stops construction with an exception.
 */
package com.zalridex.cupi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalridex.cupi.R;

public final class FreoErrorBsBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeErrorBs;

  @NonNull
  public final Button errorBsBtn;

  @NonNull
  public final TextView errorDesc;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final ImageView failedErrorImg;

  /**
   * Does no checks of its own; bind is the path that guarantees every argument is non-null.
   */
  public FreoErrorBsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeErrorBs,
      @NonNull Button errorBsBtn, @NonNull TextView errorDesc, @NonNull TextView errorTitle,
      @NonNull ImageView failedErrorImg) {
    this.rootView = rootView;
    this.closeErrorBs = closeErrorBs;
    this.errorBsBtn = errorBsBtn;
    this.errorDesc = errorDesc;
    this.errorTitle = errorTitle;
    this.failedErrorImg = failedErrorImg;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FreoErrorBsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the root gets no container layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FreoErrorBsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.freo_error_bs, parent, false);
    // The view is added after inflation rather than by the inflater, and parent must be non-null
    // on this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FreoErrorBsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Five lookups, each break skipping the return; for example, if error_desc is missing,
    // close_error_bs and error_bs_btn were already found and error_title is never searched.
    missingId: {
      id = R.id.close_error_bs;
      ImageView closeErrorBs = rootView.findViewById(id);
      if (closeErrorBs == null) {
        break missingId;
      }

      id = R.id.error_bs_btn;
      Button errorBsBtn = rootView.findViewById(id);
      if (errorBsBtn == null) {
        break missingId;
      }

      id = R.id.error_desc;
      TextView errorDesc = rootView.findViewById(id);
      if (errorDesc == null) {
        break missingId;
      }

      id = R.id.error_title;
      TextView errorTitle = rootView.findViewById(id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.failed_error_img;
      ImageView failedErrorImg = rootView.findViewById(id);
      if (failedErrorImg == null) {
        break missingId;
      }

      // This cast requires the layout's top view to be a ConstraintLayout.
      return new FreoErrorBsBinding((ConstraintLayout) rootView, closeErrorBs, errorBsBtn,
          errorDesc, errorTitle, failedErrorImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
