/*
 * A non-cancelable dialog fragment that starts a firmware upgrade through a Koin-provided view
 * model and shows its progress. showDialog stores the upgrade info and force flag in the fragment
 * arguments. onViewCreated reads them back, subscribes to two state streams and one effect stream,
 * then sends StartUpgradeAction. Both state streams render through processState. Effects either
 * close the dialog, swap to a success layout with an OK button, or open a retry/cancel alert whose
 * retry shows a fresh dialog with the same info.
 */
package com.fenletor.mezzo.firmwareUpgrade

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.work.WorkManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenletor.mezzo.firmwareUpgrade.databinding.DialogFirmareUpgradeLayoutBinding
import com.fenletor.mezzo.firmwareUpgrade.dtos.FirmwareUpgradeInfo
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FirmwareUpgradeDialog : DialogFragment(R.layout.dialog_firmare_upgrade_layout) {

    companion object {
        private const val KEY_FW_UPGRADE_BUNDLE = "KEY_FW_UPGRADE_BUNDLE"
        private const val KEY_FW_UPGRADE_IS_FORCE_UPGRADE = "KEY_FW_UPGRADE_IS_FORCE_UPGRADE"
        private const val TAG_FW_UPGRADE_DIALOG = "TAG_FW_UPGRADE_DIALOG"

        fun showDialog(
            isForceUpgrade: Boolean,
            firmwareInfo: FirmwareUpgradeInfo,
            fragmentManager: FragmentManager
        ) {
            // The tag check keeps a second dialog from stacking, and showNow commits
            // synchronously, so a repeated call right after already finds the tag.
            if (fragmentManager.findFragmentByTag(TAG_FW_UPGRADE_DIALOG) == null) {
                val dialog = FirmwareUpgradeDialog().apply {
                    arguments = bundleOf(
                        KEY_FW_UPGRADE_BUNDLE to firmwareInfo,
                        KEY_FW_UPGRADE_IS_FORCE_UPGRADE to isForceUpgrade
                    )
                    // Back press and outside taps cannot close it; only btnOk or an effect
                    // dismisses it.
                    isCancelable = false
                }
                dialog.showNow(fragmentManager, TAG_FW_UPGRADE_DIALOG)
            }
        }
    }

    private val binding by viewBinding(DialogFirmareUpgradeLayoutBinding::bind)

    private val viewModel by viewModel<FirmwareUpgradeViewModel> {
        // WorkManager is built from this fragment's context and handed to the view model as a
        // constructor parameter.
        parametersOf(WorkManager.getInstance(requireContext()))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // API 33+ uses the typed getSerializable overload; older versions use the deprecated
        // untyped call plus a safe cast. Missing arguments fall back to a default
        // FirmwareUpgradeInfo.
        val firmwareUpgradeInfo = arguments?.let {
            if (Build.VERSION.SDK_INT >= 33)
                it.getSerializable(KEY_FW_UPGRADE_BUNDLE, FirmwareUpgradeInfo::class.java)
            else
                @Suppress("DEPRECATION")
                it.getSerializable(KEY_FW_UPGRADE_BUNDLE) as? FirmwareUpgradeInfo
        } ?: FirmwareUpgradeInfo()

        val isForceUpgrade = arguments?.let {
            if (Build.VERSION.SDK_INT >= 33)
                // javaObjectType is needed because the bundle holds a boxed Boolean, which the
                // primitive class would not match; absent means false.
                it.getSerializable(KEY_FW_UPGRADE_IS_FORCE_UPGRADE, Boolean::class.javaObjectType)
            else
                @Suppress("DEPRECATION")
                it.getSerializable(KEY_FW_UPGRADE_IS_FORCE_UPGRADE) as? Boolean
        } ?: false

        binding.btnOk.setOnClickListener {
            dismiss()
        }

        viewModel.upgradeState.observe(
            viewLifecycleOwner,
            ::processState
        )

        viewModel.downloadFirmwareState.observe(
            viewLifecycleOwner
        ) {
            processState(it)
        }

        viewModel.effect.observe(
            viewLifecycleOwner,
            ::processEffect
        )

        // Initial layout shows progress and hint, and hides OK until an UpgradeSuccess effect
        // reveals it.
        binding.progressView.visibility = View.VISIBLE
        binding.hintText.visibility = View.VISIBLE
        binding.btnOk.visibility = View.GONE

        viewModel.processAction(
            StartUpgradeAction(firmwareUpgradeInfo, isForceUpgrade)
        )
    }

    private fun processEffect(effect: FirmwareUpgradeEffect) {
        when (effect) {
            FirmwareUpgradeEffect.Dismiss -> {
                dismiss()
            }

            is FirmwareUpgradeEffect.UpgradeFailure -> {
                // The alert is built on the activity and parent fragment manager because this
                // fragment is dismissed right after, so its own view and manager are going away.
                showErrorDialog(requireActivity(), effect.reason, effect.firmwareUpgradeInfo, parentFragmentManager)
                dismiss()
            }

            FirmwareUpgradeEffect.UpgradeSuccess -> {
                binding.progressAnimation.visibility = View.VISIBLE
                binding.progressView.visibility = View.GONE
                binding.hintText.visibility = View.GONE
                binding.btnOk.visibility = View.VISIBLE
            }
        }
    }

    private fun processState(state: FirmwareUpgradeState) {
        // Null fields leave the current text or progress untouched, so a partial state updates
        // only what it carries.
        state.title?.let {
            binding.titleText.text = it.asString(requireContext())
        }
        state.message?.let {
            val text = it.asString(requireContext())
            val attempt = state.attempt
            // With attempt 2, the fw_upgrade_info_attempt format gets (text, 2, 2); with attempt
            // null or 1, the plain message is shown.
            binding.infoText.text =
                if (attempt != null && attempt > 1) getString(
                    R.string.fw_upgrade_info_attempt,
                    text, attempt, 2
                ) else text
        }
        state.progress?.let {
            binding.progressView.setProgressCompat(it, true)
        }
    }

    private fun showErrorDialog(
        activity: FragmentActivity,
        reason: FirmwareUpgradeEffect.UpgradeFailure.Reason,
        firmwareInfo: FirmwareUpgradeInfo,
        fragmentManager: FragmentManager
    ) {
        // Retry reopens the upgrade with forced mode only when the failure reason is
        // UpdateIsNotRequiredError; otherwise it reopens unforced.
        MaterialAlertDialogBuilder(activity, R.style.FirmwareUpgrade_MaterialAlertDialog)
            .setTitle(R.string.fw_upgrade_dialog_title_warning)
            .setMessage(reason.message.asString(activity))
            .setNegativeButton(R.string.fw_upgrade_dialog_button_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(R.string.fw_upgrade_dialog_button_retry) { dialog, _ ->
                showDialog(
                    reason is FirmwareUpgradeEffect.UpgradeFailure.Reason.UpdateIsNotRequiredError,
                    firmwareInfo,
                    fragmentManager
                )
                dialog.dismiss()
            }
            .show()
    }
}
