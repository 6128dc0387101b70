/*
 * Shows one PageFragment in a container and reports section outcomes to the caller as activity
 * results. onCreate first reads intent extras into the flags and the FormConfig, then places the
 * fragment named by class or by class name. The fragment calls doAction to end the page with a
 * result code. The back-press exit prompt inherited from AppActivity is turned off, and while back
 * press is overridden the toolbar's menu items are not handled here.
 */
package com.zalridex.cupi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.zalridex.common.framework.fragment.PageFragment;
import com.zalridex.common.framework.graph.model.FormConfig;
import com.zalridex.common.framework.ui.Actionable;
import com.zalridex.cupi.CupiManager;
import com.zalridex.cupi.R;
import com.zalridex.cupi.utils.FragmentUtils;
import com.zalridex.cupi.utils.ViewUtils;

public class DefaultPageActivity extends AppActivity implements Actionable
{
    public Toolbar                   mToolbar;
    public RelativeLayout            mPaneError;
    public RelativeLayout            mPaneRetry;
    public boolean                   mHasUserError;
    public boolean                   mForceEdit;
    public boolean                   mAnimateTransition;
    public boolean                   mOverrideBackPress;
    public String                    mVertexId;
    public FormConfig mFormConfig;

    /**
     * Attach this to views so that touching them hides the soft keyboard; returning false lets the
     * touch continue to the view's own handling.
     */
    public View.OnTouchListener mDismissKeyboardOnTouchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent)
        {
            ViewUtils.hideKeyboard(DefaultPageActivity.this);
            return false;
        }
    };

    public void setAnimateTransition(boolean animateTransition)
    {
        mAnimateTransition = animateTransition;
    }

    public void setOverrideBackPress(boolean overrideBackPress)
    {
        mOverrideBackPress = overrideBackPress;
    }

    public boolean shouldOverrideBackPress()
    {
        return mOverrideBackPress;
    }

    public void setmHasUserError(boolean mHasUserError)
    {
        this.mHasUserError = mHasUserError;
    }

    public void setForceEdit(boolean forceEdit)
    {
        this.mForceEdit = forceEdit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_default);

        mPaneError = findViewById(R.id.pane_activity_page_error);
        mPaneRetry = findViewById(R.id.pane_activity_page_retry);

        // This runs after super.onCreate has turned the prompt on, so on this page back press goes
        // straight to the default handling.
        showBackButtonExitPrompt(false);
        setActionbarVisibility(true);
        // Transitions are animated when the extra is missing, because the default is true.
        setAnimateTransition(getIntent().getBooleanExtra("EXTRA_ANIMATE_TRANSITION", true));

        mToolbar = findViewById(R.id.toolbar_activity_default);
        // From here on, getSupportActionBar refers to this toolbar, so the null check below finds
        // it.
        setSupportActionBar(mToolbar);

        if(getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Each flag is set only when its extra exists; otherwise it keeps the field default of
        // false.
        if(getIntent().hasExtra("EXTRA_FORM_FORCE_EDIT"))
        {
            setForceEdit(getIntent().getBooleanExtra("EXTRA_FORM_FORCE_EDIT", false));
        }

        if(getIntent().hasExtra("EXTRA_FORM_USER_ERROR"))
        {
            setmHasUserError(getIntent().getBooleanExtra("EXTRA_FORM_USER_ERROR", false));
        }

        if(getIntent().hasExtra("EXTRA_FORM_CONFIG"))
        {
            mFormConfig = (FormConfig) getIntent().getSerializableExtra("EXTRA_FORM_CONFIG");
            mVertexId = mFormConfig.getVertexId();
        }

        // FRAGMENT_CLASS wins over FRAGMENT_CLASS_NAME; if neither extra is present, the container
        // stays empty.
        if(getIntent().hasExtra("FRAGMENT_CLASS"))
        {
            setPageFragment((Class)getIntent().getSerializableExtra("FRAGMENT_CLASS"));
        }
        else if(getIntent().hasExtra("FRAGMENT_CLASS_NAME"))
        {
            setPageFragment(getIntent().getStringExtra("FRAGMENT_CLASS_NAME"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        // while back press is overridden, menu items are not handled here
        if(shouldOverrideBackPress())
        {
            return false;
        }
        else
        {
            // Up navigation ends the page with RESULT_CANCELED, and the super call still runs
            // afterwards.
            if(item.getItemId() == android.R.id.home)
            {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
            return super.onOptionsItemSelected(item);
        }
    }

    public void setPageFragment(final Class clazz)
    {
        // Both overloads build the fragment through FragmentUtils and cast it to PageFragment, so
        // a class that is not a PageFragment subtype fails with a ClassCastException.
        setPageFragment((PageFragment) FragmentUtils.newFragment(clazz));
    }

    public void setPageFragment(final String className)
    {
        setPageFragment((PageFragment)FragmentUtils.newFragment(className));
    }

    public void setPageFragment(PageFragment pageFragment)
    {
        // Any fragment already in activity_page_container is replaced.
        FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.activity_page_container, pageFragment);
    }

    public PageFragment getPageFragment()
    {
        // Returns whatever setPageFragment last placed, or null if the container is still empty.
        return (PageFragment)getSupportFragmentManager().findFragmentById(R.id.activity_page_container);
    }

    @Override
    public void doAction(final String operation, final Object Object, final ActionCallback callback)
    {
        // Every case that finishes sends the launching intent back as result data. The codes 2003
        // and 2002 tell closed and modify-complete apart from RESULT_CANCELED, which means
        // incomplete. Unknown operations are ignored.
        switch (operation) {
            case "ACTION_SECTION_INCOMPLETE":
                setResult(Activity.RESULT_CANCELED, getIntent());
                finish();
                break;
            case "ACTION_SECTION_COMPLETE":
                CupiManager.getInstance();
                setResult(Activity.RESULT_OK, getIntent());
                finish();
                break;
            case "ACTION_SECTION_CLOSED":
                setResult(2003, getIntent());
                finish();
                break;
            case "ACTION_SECTION_MODIFY_COMPLETE":
                setResult(2002, getIntent());
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * This overloads Activity.setTitle(CharSequence); a String argument picks this version, which
     * writes only to the support action bar and does nothing when there is none.
     */
    public void setTitle(final String title)
    {
        if(getSupportActionBar() != null)
        {
            getSupportActionBar().setTitle(title);
        }
    }
}
