/*
 * Lets the user pick one of the device's active SIM subscriptions and passes that choice on as the
 * UPI setup action. onCreateView starts the proceed button disabled and creates an empty list.
 * onViewCreated asks the host AppActivity for READ_PHONE_STATE, and only a granted result reaches
 * onPermissionGranted, which fills the list and attaches the adapter. A row tap stores the chosen
 * SimDetailsModel and enables the button, and the button's click sends that model to actionable.
 */
package com.zalridex.cupi.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.telephony.SmsManager
import android.telephony.SubscriptionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalridex.common.framework.model.DomainModel
import com.zalridex.cupi.CupiManager
import com.zalridex.cupi.R
import com.zalridex.cupi.activity.AppActivity
import com.zalridex.cupi.adapter.EmiTermSelectionAdapter
import com.zalridex.cupi.adapter.UpiSimListAdapterV2
import com.zalridex.cupi.api.service.DeviceInfoService
import com.zalridex.cupi.model.SimDetailsModel
import com.zalridex.cupi.view.fragment.MTAlertDialogFragment
import com.zalridex.cupi.view.fragment.MTInfoDialogFragment
import com.zalridex.cupi.view.fragment.MTPageItemFragment

class UpiRegSimChooseItemFragment : MTPageItemFragment<DomainModel>(), EmiTermSelectionAdapter.OnItemClickListener {

    private val TAG: String = UpiRegSimChooseItemFragment::class.java.simpleName

    /**
     * Filled only in onPermissionGranted, in the order the subscriptions are reported; the adapter
     * shows this same list, so a tapped position indexes straight into it.
     */
    lateinit var mSimList: ArrayList<SimDetailsModel>
    lateinit var mRecyclerView: RecyclerView
    lateinit var mBtnProceed: Button
    var mAdapter: UpiSimListAdapterV2? = null
    /**
     * Null until a row is tapped; the proceed click does nothing while it is null.
     */
    var simModel: SimDetailsModel? = null

    /**
     * For example, on a dual-SIM device tapping the second row gives position 1, which selects the
     * second active subscription; a position outside mSimList throws IndexOutOfBoundsException.
     */
    override fun onItemClick(view: View, position: Int) {
        simModel = mSimList.get(position)
        mBtnProceed.isEnabled = true
    }

    companion object {

        fun newInstance(): UpiRegSimChooseItemFragment {

            return UpiRegSimChooseItemFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_upi_sim_choose, container, false)
        mRecyclerView = view.findViewById(R.id.recycler_view)
        mBtnProceed = view!!.findViewById(R.id.btn_sim_confirm)
        // Starts disabled so that proceeding needs a selection; onItemClick is the only place that
        // enables it.
        mBtnProceed.isEnabled = false
        mSimList = ArrayList<SimDetailsModel>()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        var activity = getActivity()
        // The request only goes out when the host is an AppActivity; otherwise onPermissionGranted
        // never runs and the list stays empty. Request code 3 must match the check in
        // onRequestPermissionsResult.
        if (activity is AppActivity) {
            activity.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.READ_PHONE_STATE),
                    3
            )
        }

        mBtnProceed.setOnClickListener {
            simModel?.let {
                actionable.doAction("ACTION_UPI_SETUP", it, null)
                CupiManager.getInstance().addEvent("UPI_SIM_SELECTED slot " + it.mSimSlotIndex)
            }

        }

    }

    override fun getDataFromView(): DomainModel {
        TODO("not implemented")
    }

    override fun bindDataToView(model: DomainModel) {
        TODO("not implemented")
    }

    /**
     * Lint's permission check is suppressed because this method is reached only after
     * READ_PHONE_STATE has been granted.
     */
    @SuppressLint("MissingPermission")

    fun onPermissionGranted() {
        val subscriptionManager = SubscriptionManager.from(context)
        val activeSimList = subscriptionManager.activeSubscriptionInfoList
        // A null list and an empty list both lead to the no-SIM dialog.
        activeSimList?.let {
            if (it.size != 0) {
                for (simInformation in it) {
                    SmsManager.getSmsManagerForSubscriptionId(simInformation.subscriptionId)
                    // Each active subscription becomes one row built from its carrier name, ICCID,
                    // slot index and subscription ID, with the final flag false; two SIMs give two
                    // rows.
                    mSimList.add(SimDetailsModel(
                            simInformation.carrierName.toString(),
                            simInformation.iccId,
                            simInformation.simSlotIndex,
                            simInformation.subscriptionId,
                            false))
                }
            } else {
                showNoSimError(
                        getString(R.string.upi_no_sim_title),
                        getString(R.string.upi_no_sim_title)
                )
            }
        } ?: kotlin.run {
            showNoSimError(
                    getString(R.string.upi_no_sim_title),
                    getString(R.string.upi_no_sim_title)
            )
        }
        // Passing this fragment as the listener routes row taps to onItemClick.
        mAdapter = UpiSimListAdapterV2(context, mSimList,this)

        mRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@UpiRegSimChooseItemFragment.context, LinearLayoutManager.VERTICAL, false)
            adapter = mAdapter
        }

        DeviceInfoService.getInstance().save(context)
    }

    /**
     * Confirm finishes the hosting activity, so the user leaves the flow when no SIM is found;
     * cancel does nothing.
     */
    fun showNoSimError(title: String, desc: String) {
        val listener = object : MTInfoDialogFragment.MTInfoDialogConfirmationListener {
            override fun onConfirm() {
                activity?.finish()
            }

            override fun onCancel() {
            }
        }

        MTAlertDialogFragment.show(
                fragmentManager,
                title,
                desc,
                getString(R.string.okay),
                "",
                0,
                listener
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked because a single permission is requested; a denial
        // leaves the list empty and the button disabled.
        if (requestCode == 3 &&
                grantResults.isNotEmpty() &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
