/*
 * Hosts the firmware update mode screen in a Compose view and mirrors the view model's screen
 * state into a reboot progress dialog. While the fragment is started, every emitted state goes
 * through processState, which shows, counts down, switches to a checking state or dismisses the
 * dialog, using isRebootDialogShown to avoid showing it twice. The composable below collects the
 * same state for the screen, passes one-off effects to a collector, and turns refresh and item
 * clicks into view model actions, asking the user to confirm before a mode change.
 */
package com.fenletor.android.mezzo.mvi.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvi.mvi.FirmwareUpdateModeState
import com.fenletor.android.mezzo.mvi.viewModel.FirmwareUpdateModeViewModel
import com.fenletor.android.mezzo.utils.dialog.RebootDialog
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fenletor.android.mezzo.mvi.mvi.FirmwareUpdateModeAction
import com.fenletor.android.mezzo.mvi.view.compose.FirmwareUpdateModeScreen
import com.fenletor.android.mezzo.mvp.model.menu.SimpleCheckedItem
import com.fenletor.android.mezzo.utils.dialog.MaterialDialogHelper

class FirmwareUpdateModeFragment : BaseToolbarFragment(), AndroidScopeComponent {

    override val scope: Scope by fragmentScope()

    override val titleRes = R.string.new_titles_firmware_update_mode
    override val isBackButtonAvailable = true
    override val isHomeButtonAvailable = true

    private val viewModel: FirmwareUpdateModeViewModel by viewModel()

    private var rebootProgressDialog: RebootDialog? = null
    private var isRebootDialogShown = false

    companion object {
        private const val REBOOT_DIALOG_TAG = "FIRMWARE_UPDATE_MODE_REBOOT_DIALOG"
        private const val REBOOT_DURATION_SECONDS = 90
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After the fragment is recreated, the child fragment manager may already hold the dialog
        // under this tag. Reusing it prevents a second copy from stacking up, and marking it as
        // shown stops processState from calling show again.
        val existingDialog =
            childFragmentManager.findFragmentByTag(REBOOT_DIALOG_TAG) as? RebootDialog
        // These settings are applied to both a fresh dialog and a restored one, so a restored
        // dialog gets the same subtitle, duration and non-cancelable behaviour.
        rebootProgressDialog = (existingDialog ?: RebootDialog()).apply {
            subtitleText = R.string.my_network_reboot_dialog_subtitle
            totalSeconds = REBOOT_DURATION_SECONDS
            isCancelable = false
        }
        isRebootDialogShown = existingDialog != null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, so it ends
            // with the fragment's view rather than with the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MezzoTheme {
                    FirmwareUpdateModeContent(
                        model = viewModel,
                        onNavigateBack = { findNavController().popBackStack() },
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        launchWhenStartedRepeated {
            viewModel.screenState.collect(::processState)
        }
    }

    private fun processState(state: FirmwareUpdateModeState) {
        // Only the first matching branch runs for each state. For example, the first state with
        // isRebootDialogShowing true only shows the dialog, and the countdown is applied from a
        // later emission. The isShowing checks skip updates until the dialog's window actually
        // exists.
        when {
            state.isRebootDialogShowing && !isRebootDialogShown -> {
                isRebootDialogShown = true
                rebootProgressDialog?.show(childFragmentManager, REBOOT_DIALOG_TAG)
            }

            state.isRebootDialogShowing && !state.isCheckingAfterReboot &&
                rebootProgressDialog?.dialog?.isShowing == true -> {
                rebootProgressDialog?.updateRemainSeconds(state.restRebootTimerTime)
            }

            state.isRebootDialogShowing && state.isCheckingAfterReboot &&
                rebootProgressDialog?.dialog?.isShowing == true -> {
                rebootProgressDialog?.showCheckingState()
            }

            // The dialog is dismissed only if this fragment showed it. Resetting the flag lets a
            // later reboot show the dialog again.
            !state.isRebootDialogShowing && isRebootDialogShown -> {
                isRebootDialogShown = false
                rebootProgressDialog?.dismiss()
            }
        }
    }

}

@Composable
private fun FirmwareUpdateModeContent(
    model: FirmwareUpdateModeViewModel,
    onNavigateBack: () -> Unit,
) {
    val state by model.screenState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }

    // The Unit key starts this collection once for the life of the composition. A different
    // onNavigateBack passed in a later recomposition therefore does not reach the collector.
    LaunchedEffect(Unit) {
        model.effect.collect(
            FirmwareUpdateModeEffectCollector(
                onNavigateBack = onNavigateBack,
                snackbarHostState = snackbarHostState,
                context = context
            )
        )
    }

    // Keying on model keeps the same lambda instance across recompositions, so the screen does not
    // see a new callback each time.
    val onRefresh = remember(model) {
        {
            model.processAction(FirmwareUpdateModeAction.Refresh)
        }
    }

    // Clicking the already checked item just navigates back. Clicking an unchecked item shows a
    // warning that includes the mode's name, and only the positive button sends SetMode with the
    // item's code. Cancel sends nothing.
    val onItemChecked = remember(context, onNavigateBack, model) {
        { item: SimpleCheckedItem ->
            if (item.isChecked) {
                onNavigateBack()
            } else {
                val modeName = context.getString(item.name)

                MaterialDialogHelper.showTwoBtnDialog(context,
                    title = R.string.titles_warning,
                    btn1text = R.string.ok,
                    btn2text = R.string.cancel,
                    message = context.getString(
                        R.string.firmware_update_mode_change_warning,
                        modeName
                    ),
                    onPositive = {
                        model.processAction(FirmwareUpdateModeAction.SetMode(item.code))
                    })
            }
        }
    }

    FirmwareUpdateModeScreen(
        modifier = Modifier,
        state = state,
        snackbarHostState = snackbarHostState,
        onRefresh = onRefresh,
        onItemClick = onItemChecked
    )
}
