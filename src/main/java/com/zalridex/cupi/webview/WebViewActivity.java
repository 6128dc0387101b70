/*
 * Hosts a WebViewFragment for the URL and title passed as the intent extras "url" and "title". It
 * uses a toolbar as the action bar, and its Up button finishes the activity.
 */
package com.zalridex.cupi.webview;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zalridex.cupi.R;
import com.zalridex.cupi.utils.FragmentUtils;

public class WebViewActivity extends AppCompatActivity {



    public Toolbar mToolbar;

    public String mTitle;

    public String mUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        mToolbar = findViewById(R.id.toolbar_web_view);
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // getExtras returns null when the intent has no extras, and the next line then throws.
        Bundle bundle = getIntent().getExtras();
        mUrl = bundle.getString("url");
        mTitle = bundle.getString("title");

        // Passes false because this activity has already turned on the Up button.
        WebViewFragment webViewFragment = WebViewFragment.newInstance(false, mUrl, mTitle);
        FragmentUtils.replaceFragment(getSupportFragmentManager(), webViewFragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up simply finishes this activity instead of going to a parent screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
