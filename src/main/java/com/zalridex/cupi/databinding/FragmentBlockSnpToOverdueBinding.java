/*
 * Gives typed, non-null handles to the views of the fragment_block_snp_to_overdue layout: a
 * LinearLayout root, two images, a button and two text views. inflate builds the tree, optionally
 * attaches it, and hands the root to bind. bind looks each child up by id and either returns a
 * filled binding or throws, naming the first id it could not find. All fields are final, so one
 * binding always points at a single inflated tree.
 */
package com.zalridex.cupi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalridex.cupi.R;

public final class FragmentBlockSnpToOverdueBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView closeBlockSnpDialog;

  @NonNull
  public final Button overduePayNowBtn;

  @NonNull
  public final TextView payOverdueTxt;

  @NonNull
  public final ImageView snpLockedOverdueImg;

  @NonNull
  public final TextView temporarilyLockedTxt;

  public FragmentBlockSnpToOverdueBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeBlockSnpDialog, @NonNull Button overduePayNowBtn,
      @NonNull TextView payOverdueTxt, @NonNull ImageView snpLockedOverdueImg,
      @NonNull TextView temporarilyLockedTxt) {
    this.rootView = rootView;
    this.closeBlockSnpDialog = closeBlockSnpDialog;
    this.overduePayNowBtn = overduePayNowBtn;
    this.payOverdueTxt = payOverdueTxt;
    this.snpLockedOverdueImg = snpLockedOverdueImg;
    this.temporarilyLockedTxt = temporarilyLockedTxt;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlockSnpToOverdueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlockSnpToOverdueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater use parent only for layout params; attaching is done by
    // hand below, so bind receives the same root either way.
    View root = inflater.inflate(R.layout.fragment_block_snp_to_overdue, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlockSnpToOverdueBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order, so if both close_block_snp_dialog and overdue_pay_now_btn are
    // absent, the error names close_block_snp_dialog.
    missingId: {
      id = R.id.close_block_snp_dialog;
      ImageView closeBlockSnpDialog = rootView.findViewById(id);
      if (closeBlockSnpDialog == null) {
        break missingId;
      }

      id = R.id.overdue_pay_now_btn;
      Button overduePayNowBtn = rootView.findViewById(id);
      if (overduePayNowBtn == null) {
        break missingId;
      }

      id = R.id.pay_overdue_txt;
      TextView payOverdueTxt = rootView.findViewById(id);
      if (payOverdueTxt == null) {
        break missingId;
      }

      id = R.id.snp_locked_overdue_img;
      ImageView snpLockedOverdueImg = rootView.findViewById(id);
      if (snpLockedOverdueImg == null) {
        break missingId;
      }

      id = R.id.temporarily_locked_txt;
      TextView temporarilyLockedTxt = rootView.findViewById(id);
      if (temporarilyLockedTxt == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentBlockSnpToOverdueBinding((LinearLayout) rootView,
          closeBlockSnpDialog, overduePayNowBtn, payOverdueTxt, snpLockedOverdueImg,
          temporarilyLockedTxt);
    }
    // id still holds the id whose lookup returned null, and its resource name makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
