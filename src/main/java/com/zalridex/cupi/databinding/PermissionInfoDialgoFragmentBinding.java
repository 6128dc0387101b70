/*
 * Wraps the permission_info_dialgo_fragment layout: a ConstraintLayout root with an action button,
 * a camera image, a close image, an info text view, and a text view held as notNowBtn. inflate
 * creates the tree and passes its root to bind, which looks up the five children by id. A binding
 * is built only when all of them are found, and a missing child ends in an exception that names
 * its id instead of leaving a null field for later.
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

public final class PermissionInfoDialgoFragmentBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button actionBtn;

  @NonNull
  public final ImageView cameraImg;

  @NonNull
  public final ImageView closePermissionDialog;

  @NonNull
  public final TextView infoTxt;

  @NonNull
  public final TextView notNowBtn;

  public PermissionInfoDialgoFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button actionBtn, @NonNull ImageView cameraImg,
      @NonNull ImageView closePermissionDialog, @NonNull TextView infoTxt,
      @NonNull TextView notNowBtn) {
    this.rootView = rootView;
    this.actionBtn = actionBtn;
    this.cameraImg = cameraImg;
    this.closePermissionDialog = closePermissionDialog;
    this.infoTxt = infoTxt;
    this.notNowBtn = notNowBtn;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionInfoDialgoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionInfoDialgoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.permission_info_dialgo_fragment, parent, false);
    // An attachToParent of true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionInfoDialgoFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The first null lookup wins: with close_permission_dialog missing, id is left at that value,
    // and info_txt and not_now_btn are never searched.
    missingId: {
      id = R.id.action_btn;
      Button actionBtn = rootView.findViewById(id);
      if (actionBtn == null) {
        break missingId;
      }

      id = R.id.camera_img;
      ImageView cameraImg = rootView.findViewById(id);
      if (cameraImg == null) {
        break missingId;
      }

      id = R.id.close_permission_dialog;
      ImageView closePermissionDialog = rootView.findViewById(id);
      if (closePermissionDialog == null) {
        break missingId;
      }

      id = R.id.info_txt;
      TextView infoTxt = rootView.findViewById(id);
      if (infoTxt == null) {
        break missingId;
      }

      id = R.id.not_now_btn;
      // notNowBtn is typed as TextView, not Button, so the view with this id must be a TextView or
      // a subclass of it, or the assignment throws ClassCastException.
      TextView notNowBtn = rootView.findViewById(id);
      if (notNowBtn == null) {
        break missingId;
      }

      return new PermissionInfoDialgoFragmentBinding((ConstraintLayout) rootView, actionBtn,
          cameraImg, closePermissionDialog, infoTxt, notNowBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the name from getResourceName rather than the raw integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
