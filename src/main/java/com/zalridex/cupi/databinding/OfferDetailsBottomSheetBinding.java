/*
 * Holds typed references to the views of offer_details_bottom_sheet: a ConstraintLayout root with
 * a close image, a title, a how-to-redeem heading, two option titles each paired with a
 * description text view, and a scan-and-pay button. Callers get a binding from inflate, which
 * creates the tree, or from bind when the tree already exists, and both end in the same id-by-id
 * lookup. The eight children are checked in declaration order, and the first absent one aborts
 * with an exception naming it, so no field is ever null.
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

public final class OfferDetailsBottomSheetBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnCloseRedeemDetails;

  @NonNull
  public final TextView howToRedeemTxt;

  @NonNull
  public final TextView redeemOptionOne;

  @NonNull
  public final TextView redeemOptionOneDesc;

  @NonNull
  public final TextView redeemOptionTwo;

  @NonNull
  public final TextView redeemOptionTwoDesc;

  @NonNull
  public final Button scanAndPay;

  @NonNull
  public final TextView title;

  /**
   * Takes views already resolved by bind; the eight child parameters follow the field order.
   */
  public OfferDetailsBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnCloseRedeemDetails, @NonNull TextView howToRedeemTxt,
      @NonNull TextView redeemOptionOne, @NonNull TextView redeemOptionOneDesc,
      @NonNull TextView redeemOptionTwo, @NonNull TextView redeemOptionTwoDesc,
      @NonNull Button scanAndPay, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnCloseRedeemDetails = btnCloseRedeemDetails;
    this.howToRedeemTxt = howToRedeemTxt;
    this.redeemOptionOne = redeemOptionOne;
    this.redeemOptionOneDesc = redeemOptionOneDesc;
    this.redeemOptionTwo = redeemOptionTwo;
    this.redeemOptionTwoDesc = redeemOptionTwoDesc;
    this.scanAndPay = scanAndPay;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfferDetailsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfferDetailsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; the attachToParent flag is honoured by the
    // addView call below, which fails if parent is null.
    View root = inflater.inflate(R.layout.offer_details_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfferDetailsBottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If redeem_option_two_desc is missing, the five earlier lookups succeed and id holds
    // redeem_option_two_desc when control leaves the block; scan_and_pay and title are not
    // searched.
    missingId: {
      id = R.id.btn_close_redeem_details;
      ImageView btnCloseRedeemDetails = rootView.findViewById(id);
      if (btnCloseRedeemDetails == null) {
        break missingId;
      }

      id = R.id.how_to_redeem_txt;
      TextView howToRedeemTxt = rootView.findViewById(id);
      if (howToRedeemTxt == null) {
        break missingId;
      }

      id = R.id.redeem_option_one;
      TextView redeemOptionOne = rootView.findViewById(id);
      if (redeemOptionOne == null) {
        break missingId;
      }

      id = R.id.redeem_option_one_desc;
      TextView redeemOptionOneDesc = rootView.findViewById(id);
      if (redeemOptionOneDesc == null) {
        break missingId;
      }

      id = R.id.redeem_option_two;
      TextView redeemOptionTwo = rootView.findViewById(id);
      if (redeemOptionTwo == null) {
        break missingId;
      }

      id = R.id.redeem_option_two_desc;
      TextView redeemOptionTwoDesc = rootView.findViewById(id);
      if (redeemOptionTwoDesc == null) {
        break missingId;
      }

      id = R.id.scan_and_pay;
      Button scanAndPay = rootView.findViewById(id);
      if (scanAndPay == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Fails with ClassCastException unless the root passed to bind is a ConstraintLayout.
      return new OfferDetailsBottomSheetBinding((ConstraintLayout) rootView, btnCloseRedeemDetails,
          howToRedeemTxt, redeemOptionOne, redeemOptionOneDesc, redeemOptionTwo, redeemOptionTwoDesc,
          scanAndPay, title);
    }
    // Turns the numeric id into its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
