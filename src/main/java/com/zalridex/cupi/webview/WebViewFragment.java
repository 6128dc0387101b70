/*
 * Shows a page in MTWebView and uses a view flipper to switch between child 1 while loading and
 * child 0 once loaded. newInstance packs the child flag, URL and title into arguments. onCreate
 * unpacks them and sets up the host's action bar. onCreateView registers the fragment as the
 * view's listener and starts the load.
 */
package com.zalridex.cupi.webview;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zalridex.cupi.R;
import com.zalridex.cupi.view.MTViewFlipper;

public class WebViewFragment extends Fragment implements WebViewListener {



    public MTViewFlipper mViewFlipper;
    public ActionBar mActionBar;
    public androidx.appcompat.app.ActionBar mSupportActionBar;
    public String mActionBarTitle;
    public String mUrl;
    public boolean mIsChildView;

    /**
     * Arguments are kept by the framework, so they survive recreation, while plain fields do not.
     */
    public static WebViewFragment newInstance(boolean isChildView, String url, String actionBarTitle) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putBoolean("key_child_view", isChildView);
        args.putString("key_url", url);
        args.putString("key_action_bar_title", actionBarTitle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this constructor, so all state must come from the
     * arguments.
     */
    public WebViewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment is not built with newInstance, which makes the
        // next line throw.
        Bundle bundle = getArguments();
        mActionBarTitle = bundle.getString("key_action_bar_title");
        mUrl = bundle.getString("key_url");
        mIsChildView = bundle.getBoolean("key_child_view");
        // The support action bar is used first. The platform bar is used only when the host is an
        // AppCompatActivity without a support bar.
        if (getActivity() instanceof AppCompatActivity) {
            mSupportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (mSupportActionBar != null) {
                mSupportActionBar.show();
                mSupportActionBar.setTitle(mActionBarTitle);
                // The Up button is turned on only for a child view.
                if (mIsChildView) {
                    mSupportActionBar.setDisplayHomeAsUpEnabled(true);
                }
            } else if (getActivity().getActionBar() != null) {
                mActionBar = getActivity().getActionBar();
                mActionBar.show();
                mActionBar.setTitle(mActionBarTitle);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(
                R.layout.fragment_webview, container, false);

        mViewFlipper = fragmentView.findViewById(R.id.flipper_webview);
        // Shows the loading child before the load starts, and it stays until onLoadComplete.
        mViewFlipper.setDisplayedChild(1);

        MTWebView webview = fragmentView.findViewById(R.id.webview);
        // The listener is set before loadUrl so that the page-start callback reaches this
        // fragment.
        webview.setListener(this);
        webview.loadUrl(mUrl);

        return fragmentView;
    }

    @Override
    public void onLoadStart() {
        mViewFlipper.setDisplayedChild(1);
    }

    @Override
    public void onLoadComplete(String title) {
        // The page title is ignored here; only the flipper changes.
        mViewFlipper.setDisplayedChild(0);
    }

    @Override
    public void onError() {

    }
}
