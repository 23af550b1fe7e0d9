/*
 * Runs the screen that replaces a Z-Wave device. When the view is created it asks the presenter to
 * start the replace, then renders the presenter's actions by switching between the instruction
 * views and a progress view, and shows retry dialogs when a step fails. On success it sends a
 * fragment result and pops the back stack. The presenter gets a use case that Koin resolves using
 * the device model id from the navigation arguments. While the fragment is resumed, back presses
 * are intercepted so that include/exclude is cancelled before the screen closes.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.adddevicewizard

import android.view.View
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentReplaceZWaveDeviceBinding
import com.fenletor.android.mezzo.mvp.presenter.ReplaceZWavePresenter
import com.fenletor.android.mezzo.mvp.view.fragment.base.BaseActionBarFragment
import com.fenletor.android.mezzo.mvp.view.iView.ReplaceZWaveAction
import com.fenletor.android.mezzo.mvp.view.iView.ReplaceZWaveEvent
import com.fenletor.android.mezzo.mvp.view.iView.ReplaceZWaveView
import com.fenletor.android.mezzo.utils.dialog.MaterialDialogHelper
import com.fenletor.android.mezzo.utils.getMainThread
import com.fenletor.android.mezzo.zwaveDetails.model.usecase.ReplaceZWaveUseCase
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.getKoinScope
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class ReplaceZWaveDeviceFragment : BaseActionBarFragment(R.layout.fragment_replace_z_wave_device), ReplaceZWaveView, AndroidScopeComponent {

    companion object {
        const val KEY_REPLACE_ZWAVE_SUCCESS_RESULT = "KEY_REPLACE_ZWAVE_SUCCESS_RESULT"
        const val KEY_REPLACE_ZWAVE_SUCCESS_BUNDLE = "KEY_REPLACE_ZWAVE_SUCCESS_BUNDLE"

        /** For hosts outside the navigation graph, such as AddDeviceActivity. */
        @JvmStatic
        fun newInstance(deviceModelId: Long) = ReplaceZWaveDeviceFragment().apply {
            // This builds the same argument bundle that navArgs reads, so args also works when the
            // fragment is not reached through navigation.
            arguments = ReplaceZWaveDeviceFragmentArgs(deviceModelId).toBundle()
        }
    }

    override val scope: Scope by fragmentScope()
    private val args: ReplaceZWaveDeviceFragmentArgs by navArgs()
    private val binding by viewBinding(FragmentReplaceZWaveDeviceBinding::bind)
    /**
     * The factory reads args, so it needs the arguments to be set already. The fixed tag makes
     * Moxy reuse one presenter under that key instead of creating a new one.
     */
    private val presenter: ReplaceZWavePresenter by moxyPresenter(ReplaceZWavePresenter::class.java.name + ".presenter") {
        val deviceModelId = args.deviceModelId
        ReplaceZWavePresenter(getKoinScope().get<ReplaceZWaveUseCase> { parametersOf(deviceModelId) })
    }

    override val title: String get() {
        return getString(R.string.settings_add_device)
    }

    override val isHomeButtonAvailable: Boolean get() {
        return false
    }

    override val isBackButtonAvailable: Boolean get() {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Replace is sent every time the view is created, including when the view is recreated.
        presenter.userEvent(ReplaceZWaveEvent.Replace)
    }

    override fun onResume() {
        super.onResume()
        // The callback removes itself before cancelling, so a second back press goes to the
        // default handling and does not start another cancel.
        setCustomOnBackPressedCallback {
            removeCustomOnBackPressedCallback()
            cancelIncludeExcludeAndFinish()
        }
    }

    override fun onDestroy() {
        // Removes the callback here as well, in case the fragment is destroyed without a back
        // press having removed it.
        removeCustomOnBackPressedCallback()
        super.onDestroy()
    }

    override fun render(action: ReplaceZWaveAction) {
        when(action) {
            is ReplaceZWaveAction.ReplaceZWaveFailed -> {
                showOrHideProgress(false)
                // When a replace fails, retry sends Replace again and the negative button cancels
                // include/exclude before leaving.
                showErrorDialog(ReplaceZWaveEvent.Replace, true, action.message)
            }
            is ReplaceZWaveAction.UpdateZWaveInfoFailed -> {
                showOrHideProgress(false)
                // When the info update fails, retry sends UpdateInfo and the negative button only
                // closes the dialog and pops.
                showErrorDialog(ReplaceZWaveEvent.UpdateInfo, false, action.message)
            }
            is ReplaceZWaveAction.ZWaveInterviewStarted -> {
                showOrHideProgress(true)
                binding.progressText.text  = getString(R.string.replacing)
            }
            is ReplaceZWaveAction.UpdateZWaveInfoComplete -> {
                // The listener for KEY_REPLACE_ZWAVE_SUCCESS_RESULT finds true stored under
                // KEY_REPLACE_ZWAVE_SUCCESS_BUNDLE.
                setFragmentResult(KEY_REPLACE_ZWAVE_SUCCESS_RESULT, bundleOf(KEY_REPLACE_ZWAVE_SUCCESS_BUNDLE to true))
                findNavController().popBackStack()
            }
            // This hides the progress view and shows the instruction views again.
            ReplaceZWaveAction.ZWaveReplaceStarted -> showOrHideProgress(false)
        }
    }

    override fun cancelIncludeExcludeAndFinish() {
        presenter.userEvent(ReplaceZWaveEvent.CancelIncludeExclude {
            // The cancel-completion callback is moved onto the main thread before navigating,
            // because NavController must be used there.
            runOn(getMainThread()) { findNavController().popBackStack() }
        })
    }

    /**
     * The progress views and the instruction views are always toggled opposite to each other, so
     * only one group is shown at a time.
     */
    private fun showOrHideProgress(isVisible: Boolean) {
        binding.progressText.isVisible = isVisible
        binding.progress.isVisible = isVisible
        binding.titleText.isVisible = !isVisible
        binding.instructionHintText.isVisible = !isVisible
        binding.zwaveDummy2Image.isVisible = !isVisible
        binding.zwaveDummy1Image.isVisible = !isVisible
        binding.separatorView.isVisible = !isVisible
        binding.instructionText.isVisible = !isVisible
    }

    private fun showErrorDialog(positiveButtonClickedIntent: ReplaceZWaveEvent, negativeButtonNeedToCancelIncludeExclude: Boolean, message: String) {
        MaterialDialogHelper
            .showTwoBtnDialog(
                ctx = requireContext(),
                title = R.string.warning,
                message = message,
                onPositive = {
                    it.dismiss()
                    presenter.userEvent(positiveButtonClickedIntent)
                },
                onNegative = {
                    if (negativeButtonNeedToCancelIncludeExclude)
                        cancelIncludeExcludeAndFinish()
                    else {
                        // When no cancel is needed, the dialog is closed before popping so it does
                        // not outlive the screen.
                        it.dismiss()
                        findNavController().popBackStack()
                    }
                }
            )
    }
}
