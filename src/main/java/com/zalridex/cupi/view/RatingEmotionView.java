/*
 * A card showing an icon and a title, built from card_ratingdialog_emotionview when the view is
 * created with XML attributes.
 */
package com.zalridex.cupi.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.zalridex.cupi.R;

public class RatingEmotionView extends CardView {



    public CardView mParentLayout;
    public TextView mActionTitle;
    public ImageView mActionImage;

    public RatingEmotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        // Inflating with this as root attaches the layout and returns this view itself, so
        // mParentLayout refers to the card, not to a new child.
        mParentLayout = (CardView)View.inflate(getContext(), R.layout.card_ratingdialog_emotionview, this);
        mActionImage = findViewById(R.id.img_action);
        mActionTitle = findViewById(R.id.tv_action_title);

    }

    public void setImageResource(@NonNull int resId) {
        mActionImage.setImageResource(resId);
    }

    /**
     * A null or empty title is ignored and the previous text stays.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mActionTitle.setText(title);
        }
    }

    public String getTitle() {
        return mActionTitle.getText().toString();
    }

    public void setTitle(int stringId) {
        mActionTitle.setText(stringId);
    }
}
