/*
 * Supplies a fixed list of prebuilt offer views to a ViewPager, one view per page. instantiateItem
 * wraps each view in a freshly inflated banner layout. If the view is already attached to a
 * parent, it reuses that parent instead. Whatever instantiateItem returns is both the page key
 * tested in isViewFromObject and the view that destroyItem removes from the container.
 */
package com.zalridex.cupi.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zalridex.cupi.R

class OfferCarouselViewPagerAdapter : PagerAdapter {

    private lateinit var context: Context
    lateinit var offerLayoutsList: ArrayList<View>

    constructor() {}

    constructor(offerLayoutsList: ArrayList<View>, context: Context) : this() {
        this.context = context
        this.offerLayoutsList = offerLayoutsList
    }

    override fun getCount(): Int {
        // The no-argument constructor never sets the list, so the pager sees zero pages until a
        // list is provided.
        return if (!::offerLayoutsList.isInitialized) 0 else offerLayoutsList.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.layout_offer_banner_viewpager, container, false)
        // A view can have only one parent. A view kept from an earlier page already sits in its
        // wrapper, so that wrapper is re-added instead of wrapping the view a second time.
        if (offerLayoutsList[position].parent != null) {
            val parent = offerLayoutsList[position].parent as View
            (container as ViewPager).addView(parent)
            return parent
        }
        (view as LinearLayout).addView(offerLayoutsList[position])
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        // The object here is the wrapper returned by instantiateItem, so removing it also detaches
        // the offer view inside it.
        container.removeView(view as View)
    }
}
