/*
 * Hosts the forgot-password page. onCreate builds a ForgotPasswordPageFragment and hands it to
 * DefaultPageActivity. Activity results are passed on to that fragment so it can react when the
 * PIN screen returns.
 */
package com.zalridex.cupi.passcode.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalridex.cupi.activity.DefaultPageActivity;

public class ForgotPasswordPageActivity extends DefaultPageActivity {

    public ForgotPasswordPageFragment mPageFragment;

    public static Intent createIntent(Context context) {
        return new Intent(context, ForgotPasswordPageActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageFragment = ForgotPasswordPageFragment.newInstance();
        setPageFragment(mPageFragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that arrives before onCreate has assigned mPageFragment is dropped instead of
        // causing a null dereference.
        if(mPageFragment != null){
            mPageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
