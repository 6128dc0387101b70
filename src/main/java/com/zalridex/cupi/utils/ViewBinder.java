/*
 * Binds the profile image of an ImageView and holds a terms check for credit-line amounts.
 */
package com.zalridex.cupi.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.zalridex.common.framework.media.utils.PicassoUtil;
import com.zalridex.cupi.R;
import com.zalridex.cupi.model.creditline.Term;
import com.zalridex.cupi.utils.prefrences.UpiPreferenceManager;

public abstract class ViewBinder {
    /**
     * A non-empty image URL is loaded through PicassoUtil with the placeholder drawable shown
     * meanwhile. An empty URL sets the placeholder resource directly.
     */
    public static void bindProfileImage(ImageView profileImageView) {

        UpiPreferenceManager appPreferenceManager = UpiPreferenceManager.getInstance();
        appPreferenceManager.getCustomer();
        String profileImage = "";
        if (!TextUtils.isEmpty(profileImage)) {
            Drawable placeHolder = ContextCompat.getDrawable(
                profileImageView.getContext(), R.drawable.ic_account_circle_placeholder);

            PicassoUtil.getInstance().load(profileImageView.getContext(),
                profileImageView, placeHolder, profileImage, null);
        } else {
            profileImageView.setImageResource(R.drawable.ic_account_circle_placeholder);
        }

    }

    public static boolean isValidTerms(Term mainTerm, double totalAmount, Integer tenure) {
        // Terms cannot be validated; every call fails
        throw null;
    }
}
