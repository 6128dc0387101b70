/*
 * Hosts the UPI fund-transfer page fragment. The fragment is built from the action type and UPI
 * bundle that createIntent places in the launching intent. While the page shows a
 * UpiFundTransferItemFragment, back presses go to that fragment; otherwise they close the
 * activity. The toolbar home button follows the same back path.
 */
package com.zalridex.cupi.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import com.zalridex.cupi.fragment.UpiFundTransferItemFragment
import com.zalridex.cupi.fragment.UpiFundTransferPageFragment

class UpiFundTransferActivity : DefaultPageActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to -1 when the launching intent carries no action type.
        val actionType = intent.getIntExtra("ARG_ACTION_TYPE", -1)
        val upiBundle = intent.getParcelableExtra<Bundle>("ARG_UPI_BUNDLE")
        pageFragment = UpiFundTransferPageFragment.newInstance(this, actionType, upiBundle)
    }

    override fun onBackPressed() {
        // Delegating here lets the item fragment handle back itself, so the activity is not
        // finished on this path.
        if (pageFragment.itemFragment is UpiFundTransferItemFragment) {
            (pageFragment.itemFragment as UpiFundTransferItemFragment).onBackPressed()
        } else {
            super.onBackPressed()
            finish()
        }
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {

        /**
         * The extra keys written here must match the ones read in onCreate.
         */
        fun createIntent(context: Context?, actionType: Int, data: Bundle?): Intent {
            val intent = Intent(context, UpiFundTransferActivity::class.java)
            intent.putExtra("ARG_ACTION_TYPE", actionType)
            intent.putExtra("ARG_UPI_BUNDLE", data)
            return intent
        }

    }

}
