/*
 * Shows a UpiPageFragment built from the flow bundle in the launching intent. The activity
 * forwards permission results, activity results and back presses to that fragment. A result for
 * request code 8 finishes this activity and passes RESULT_OK upward when the child reported
 * success. The fragment can call hideToolBar and showToolBar to change the action bar.
 */
package com.zalridex.cupi.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import com.zalridex.cupi.fragment.UpiPageFragment

/**
 * Opens page fragment
 */
class UpiPageActivity : DefaultPageActivity() {

    lateinit var upiPageFragment: UpiPageFragment
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the intent was not built with a FLOW_TYPE bundle, so launch it through
        // createIntent with a non-null bundle.
        val flow: Bundle = intent.getBundleExtra("FLOW_TYPE")!!
        upiPageFragment = UpiPageFragment.newInstance(flow)
        pageFragment = upiPageFragment
        // The override flag is set for the base class, while the onBackPressed override below
        // sends back presses to the fragment.
        setOverrideBackPress(true)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // The base implementation is not called, so only the page fragment sees permission
        // results.
        this.pageFragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        upiPageFragment.onActivityResult(requestCode, resultCode, data)
        // The fragment has already received every result before this check; code 8 also closes the
        // activity, for example with RESULT_CANCELED it finishes without setting a result.
        if (8 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                setResult(Activity.RESULT_OK)
            }
            finish()
        }
    }

    override fun onBackPressed() {
        // The fragment alone decides whether to navigate back or close, because super is never
        // called.
        upiPageFragment.onBackPressed()
    }

    fun hideToolBar() {
        if (supportActionBar != null) {
            supportActionBar!!.hide()
        }
    }

    fun showToolBar() {
        if (supportActionBar != null) {
            supportActionBar!!.show()
        }


    }

    companion object {

        fun createIntent(context: Context?, flowType: Bundle?): Intent {
            val intent = Intent(context, UpiPageActivity::class.java)
            intent.putExtra("FLOW_TYPE", flowType)
            return intent
        }
    }
}
