/*
 * Shows the UPI introduction screen inside a page: a ViewPager with a dots indicator, a skip label
 * and background and foreground images. newInstance hands the caller's extras straight to the
 * fragment as its arguments. onCreateView inflates the layout, reads the optional "FLOW_TYPE"
 * string and caches the views. onViewCreated then reads the intro images from the UPI
 * configuration, sets the background drawable, pages through the images, and skip goes on to the
 * benefits of the flow.
 */
package com.zalridex.cupi.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.zalridex.common.framework.model.DomainModel
import com.zalridex.cupi.R
import com.zalridex.cupi.adapter.OfferCarouselViewPagerAdapter
import com.zalridex.cupi.utils.manager.ConfigurationManager
import com.zalridex.cupi.view.fragment.MTPageItemFragment
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

class UpiIntroItemFragment : MTPageItemFragment<DomainModel>() {
    val TAG = UpiIntroItemFragment::class.java.simpleName

    var viewPager: ViewPager? = null
    var dotsIndicator: DotsIndicator? = null
    var skipTxt: TextView? = null
    var imgBackground: ImageView? = null
    var imgForeground: ImageView? = null
    /**
     * Null when there are no extras or they lack "FLOW_TYPE".
     */
    var flowType: String? = null

    companion object {
        fun newInstance(extras: Bundle?): UpiIntroItemFragment? {
            val fragment = UpiIntroItemFragment()
            // The extras become the arguments unchanged, with no keys added.
            fragment.setArguments(extras)
            return fragment
        }
    }


    override fun bindDataToView(model: DomainModel?) {
        TODO("Not yet implemented")
    }

    override fun getDataFromView(): DomainModel {
        TODO("Not yet implemented")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_item_upi_intro, container, false)
        flowType = arguments?.getString("FLOW_TYPE")
        // Each cast throws if the layout lacks that id or the view has a different type.
        dotsIndicator = view.findViewById<View>(R.id.dots_indicator) as DotsIndicator
        viewPager = view.findViewById<View>(R.id.upi_intro_pager) as ViewPager
        skipTxt = view.findViewById<View>(R.id.skip_txt) as TextView
        imgBackground = view.findViewById<View>(R.id.upi_intro_background) as ImageView
        imgForeground = view.findViewById<View>(R.id.upi_intro_foreground) as ImageView
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val imageList: ArrayList<String>? = ConfigurationManager.getUpiConfig()?.introImages

        // Set from a fixed drawable resource every time the view is created.
        imgBackground?.setImageResource(R.drawable.ic_bg_upi)

        // The config names the intro's drawables: the first is the foreground, each is a page.
        imageList?.firstOrNull()?.let { imgForeground?.setImageResource(drawableId(it)) }
        viewPager?.adapter = OfferCarouselViewPagerAdapter(ArrayList(imageList.orEmpty().map { image ->
            ImageView(requireContext()).apply { setImageResource(drawableId(image)) }
        }), requireContext())
        dotsIndicator?.setViewPager(viewPager!!)
        skipTxt?.setOnClickListener {
            actionable.doAction(if ("BNPL" == flowType) "ACTION_BNPL_BENEFITS" else "ACTION_UPI_BENEFITS", null, null)
        }

    }

    private fun drawableId(name: String) = resources.getIdentifier(name, "drawable", requireContext().packageName)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
