/*
 * A dialog explaining a permission, whose action button's label and behaviour depend on an action
 * type that the factory methods keep in the arguments (the listener is not kept when the dialog is
 * recreated). "ASK_PERMISSION" makes the button report
 * "PERMISSION_ALLOWED" to the listener, and "GO_TO_SETTINGS" opens the system settings screen. Any
 * other or missing type keeps the layout's default label, and the button then only dismisses.
 * Close and "not now" always just dismiss.
 */
package com.zalridex.cupi.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.zalridex.cupi.R
import com.zalridex.cupi.databinding.PermissionInfoDialgoFragmentBinding
import com.zalridex.cupi.utils.ViewUtils
import com.zalridex.cupi.view.interfaces.DialogClickListener

class PermissionInfoDialog : DialogFragment() {

    private var _binding: PermissionInfoDialgoFragmentBinding? = null
    private var listener: DialogClickListener? = null
    private val actionType: String? get() = arguments?.getString("ACTION_TYPE")

    /**
     * The !! throws when _binding is null, so this is usable only between onCreateView and
     * onDestroyView.
     */
    val binding: PermissionInfoDialgoFragmentBinding get() = _binding!!

    fun setListener(listener: DialogClickListener?) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // No parent is passed to inflate, so the root gets no layout params from a container.
        _binding = PermissionInfoDialgoFragmentBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (actionType != null && actionType.equals("ASK_PERMISSION")) {
            binding.actionBtn.text = getString(R.string.allow)
        } else if (actionType != null && actionType.equals("GO_TO_SETTINGS")) {
            binding.actionBtn.text = getString(R.string.go_to_settings)
        }
        setUpListeners()
    }

    fun setUpListeners() {
        binding.closePermissionDialog.setOnClickListener {
            dialog?.dismiss()
        }
        binding.notNowBtn.setOnClickListener {
            dialog?.dismiss()
        }
        binding.actionBtn.setOnClickListener {
            // The dialog is dismissed before the action runs, so the listener or settings screen
            // acts on an already-closing dialog.
            dialog?.dismiss()
            if (actionType != null && actionType.equals("ASK_PERMISSION")) {
                listener?.onDialogClick("PERMISSION_ALLOWED")
            } else if (actionType != null && actionType.equals("GO_TO_SETTINGS")) {
                ViewUtils.openSettingApp(requireContext())
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding keeps no views after destruction; any later use of binding throws.
        _binding = null
    }

    companion object {
        /**
         * Use this overload when the host must hear "PERMISSION_ALLOWED"; the other overload
         * leaves the listener null, so that click reaches no one.
         */
        fun newInstance(type: String, listener: DialogClickListener): PermissionInfoDialog {
            return PermissionInfoDialog().apply {
                setListener(listener)
                arguments = Bundle().apply { putString("ACTION_TYPE", type) }
            }
        }

        fun newInstance(type: String): PermissionInfoDialog {
            return PermissionInfoDialog().apply {
                arguments = Bundle().apply { putString("ACTION_TYPE", type) }
            }
        }
    }

}
