/*
 * Plays a success animation for a finished UPI transaction and, when the animation ends, asks the
 * host through actionable to show the transaction status. The transaction is passed as a
 * Serializable argument by newInstance and read back in onViewCreated under the same key. When the
 * host activity is UpiFundTransferActivity, a sound also plays as the animation starts. The views
 * are looked up in onCreateView and must exist before onViewCreated starts the animation.
 */
package com.zalridex.cupi.fragment

import android.animation.Animator
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.zalridex.common.framework.model.DomainModel
import com.zalridex.cupi.R
import com.zalridex.cupi.activity.UpiFundTransferActivity
import com.zalridex.cupi.model.UpiTransaction
import com.zalridex.cupi.view.fragment.MTPageItemFragment

class TransactionSuccessAnimationFragment : MTPageItemFragment<DomainModel>() {

    /**
     * Assigned in onCreateView; reading either view earlier throws because they are lateinit.
     */
    lateinit var txnSuccessAnimation: LottieAnimationView
    lateinit var txnSuccessInfo: TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_animation_transaction_success, container, false)
        txnSuccessAnimation = rootView.findViewById(R.id.txn_success_animation)
        txnSuccessInfo = rootView.findViewById(R.id.txn_success_info)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fails when the transaction argument is missing
        val transaction: UpiTransaction = arguments?.getSerializable("ARG_UPI_TRANSACTION_ITEM") as UpiTransaction

        // The listener is attached after playback is requested, so the end callback depends on the
        // animation finishing after this point.
        txnSuccessAnimation.playAnimation()
        txnSuccessAnimation.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                if (activity is UpiFundTransferActivity) {
                    // A new player is created and started on every animation start.
                    val mediaPlayer: MediaPlayer = MediaPlayer.create(context, R.raw.transaction_tune)
                    mediaPlayer.setOnCompletionListener { it.release() }
                    mediaPlayer.start()
                }
            }

            override fun onAnimationEnd(animation: Animator?) {
                // The safe call means nothing happens when no actionable host is set, and the
                // screen stays on the animation.
                actionable?.doAction("ACTION_SHOW_TRANSACTION_STATUS", transaction, null)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        /**
         * Stores the transaction under the same key onViewCreated casts back, so fragments built
         * another way have no argument to read.
         */
        fun newInstance(transaction: UpiTransaction): TransactionSuccessAnimationFragment =
            TransactionSuccessAnimationFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("ARG_UPI_TRANSACTION_ITEM", transaction)
                }
            }
    }

    override fun getDataFromView(): DomainModel {
        TODO("Not yet implemented")
    }

    override fun bindDataToView(model: DomainModel) {
        TODO("Not yet implemented")
    }

}
