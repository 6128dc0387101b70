/*
 * Base activity that turns on the action bar logo, sends permission results back to the fragment
 * that asked for them, and can require a second back press within two seconds before leaving.
 * requestPermissions stores the requesting fragment in activeFragment, and
 * onRequestPermissionsResult reads it later, so permissions must be requested through this method
 * first. onBackPressed and a delayed Handler callback share the back-press flags.
 */
package com.zalridex.cupi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.zalridex.cupi.R;

public class AppActivity extends AppCompatActivity
{
    /**
     * False until onCreate turns it on; subclasses such as DefaultPageActivity switch it off again
     * after calling super.onCreate.
     */
    public boolean mShowBackButtonExitPrompt = false;
    /**
     * True only during the two-second window after a first back press while the prompt is on.
     */
    public boolean mIsBackPressedOnce = false;
    public String  mBackButtonPromptMessage;
    public boolean mPinValidated = false;
    public boolean hasLocationPermission = false;
    public Fragment activeFragment;

    public void setBackButtonPromptMessage(final String message)
    {
        mBackButtonPromptMessage = message;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if(getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayUseLogoEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The message has to be set here because onBackPressed shows it in the toast.
        setBackButtonPromptMessage(getString(R.string.back_pressed_message));

        showBackButtonExitPrompt(true);
    }

    @Override
    public void onResume()
    {

        super.onResume();

    }

    @Override
    public void onPause()
    {

        super.onPause();
    }

    public void requestPermissions(final Fragment fragment, final String[] permissions, final int requestCode)
    {
        activeFragment = fragment;
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results are passed on only while the fragment is still attached; a fragment removed in
        // the meantime receives nothing.
        if(activeFragment != null && activeFragment.isAdded())
        {
            activeFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    public void setActionbarVisibility(final boolean visibility)
    {
        if(getSupportActionBar() != null)
        {
            if(visibility)
            {
                getSupportActionBar().show();
            }
            else
            {
                getSupportActionBar().hide();
            }
        }
    }

    public void showBackButtonExitPrompt(final boolean showPrompt)
    {
        this.mShowBackButtonExitPrompt = showPrompt;
    }

    @Override
    public void onBackPressed()
    {
        // With the prompt on, the first press sets the flag, shows the toast and schedules a reset
        // after 2000 ms, and a second press inside that window reaches the else branch and runs
        // the default back handling. With the prompt off, every press goes straight to super.
        if(mShowBackButtonExitPrompt && !mIsBackPressedOnce)
        {
            mIsBackPressedOnce = true;

            Toast.makeText(this, mBackButtonPromptMessage, Toast.LENGTH_SHORT).show();

            // A Handler made with no arguments uses the looper of the calling thread, the main
            // thread here, so the reset runs on the UI thread.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mIsBackPressedOnce = false;
                }
            }, 2000);
        }
        else
        {
            super.onBackPressed();
        }
    }

}
