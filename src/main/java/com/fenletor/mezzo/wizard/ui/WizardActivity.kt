/*
 * Hosts the wizard's navigation screens, turns lifecycle events into MainWizardViewModel actions,
 * and reacts to the effects the view model emits. A Wizard passed in the launching intent is sent
 * back to the view model as a RestoreWizard action. The view model answers with a RestoreWizard
 * effect, and processEffect uses it to rebuild the back stack from the device search screen
 * according to the saved step. A FinishWizard effect closes the activity. The activity also serves
 * as the Croket dialog view, asking the user to confirm or cancel through an alert with callbacks.
 */
package com.fenletor.mezzo.wizard.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.navigation.NavController
import androidx.navigation.findNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenletor.android.ICroketContext
import com.fenletor.android.IIssueUICategoryIdentifiable
import com.fenletor.android.croketContextImpl
import com.fenletor.android.manager.ICroketDialogView
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.view.enableEdgeToEdgeSupport
import com.fenletor.mezzo.wizard.R
import com.fenletor.mezzo.wizard.databinding.ActivityWizardLayoutBinding
import com.fenletor.mezzo.wizard.dtos.Wizard
import com.fenletor.mezzo.wizard.enums.WizardStatus.LOCATION_SET
import com.fenletor.mezzo.wizard.enums.WizardStatus.UNIT_ADMIN_CREATED
import com.fenletor.mezzo.wizard.enums.WizardStatus.UNIT_DEVICE_CREATED
import com.fenletor.mezzo.wizard.viewModels.MainWizardAction
import com.fenletor.mezzo.wizard.viewModels.MainWizardAction.DropCurrentConnection
import com.fenletor.mezzo.wizard.viewModels.MainWizardAction.LeaveWizard
import com.fenletor.mezzo.wizard.viewModels.MainWizardAction.StartWizard
import com.fenletor.mezzo.wizard.viewModels.MainWizardAction.StopWizard
import com.fenletor.mezzo.wizard.viewModels.MainWizardEffect
import com.fenletor.mezzo.wizard.viewModels.MainWizardViewModel
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.activityScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

class WizardActivity : AppCompatActivity(R.layout.activity_wizard_layout),
    AndroidScopeComponent,
    ICroketDialogView,
    ICroketContext by croketContextImpl() {

    override val scope: Scope by activityScope()

    internal val binding by viewBinding(ActivityWizardLayoutBinding::bind)
    val viewModel: MainWizardViewModel by viewModel()
    /**
     * This looks the controller up again on every access using the fragment container's id, so it
     * only works once the layout has been inflated.
     */
    private val navController: NavController
        get() = findNavController(binding.fragmentContainer.id)

    private val wifiScanReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) = Unit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // The binding can only be used after super.onCreate, because that is where the layout
        // given to the constructor gets inflated.
        binding.toolbar.enableEdgeToEdgeSupport(
            disableSetBottomMargin = true,
        )

        connectToCroket(this, object : IIssueUICategoryIdentifiable {
            // This number is handed to connectToCroket as the category id and is not read anywhere
            // else in this class.
            override val issueUICategoryId: Int = CROKET_WIZARD_ID
        })

        launchWhenStartedRepeated {
            // Every MainWizardEffect collected here is handled by processEffect.
            viewModel.sideEffect.collect(this@WizardActivity::processEffect)
        }
        // The typed getSerializableExtra overload exists only from API 33. Older versions use the
        // untyped call with a safe cast, which yields null when the extra is missing or is not a
        // Wizard.
        val restoredWizard = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(KEY_RESTORE_WIZARD, Wizard::class.java)
        } else {
            intent.getSerializableExtra(KEY_RESTORE_WIZARD) as? Wizard
        }
        // Dispatched before the restore action, so a restored wizard is always processed after the
        // drop. The drop runs on every creation, as LeaveWizard in onDestroy runs on every
        // destruction; the restore runs only on first creation, not on recreation.
        viewModel.processAction(DropCurrentConnection)
        if (savedInstanceState == null) {
            restoredWizard?.let { viewModel.processAction(MainWizardAction.RestoreWizard(it)) }
        }
        setDarkThemeForStatusBar()
    }

    override fun onStart() {
        super.onStart()
        // StartWizard is sent on every start and paired with StopWizard in onStop, so the view
        // model sees each visible period.
        viewModel.processAction(StartWizard)
    }

    override fun onResume() {
        super.onResume()
        // Registration happens in onResume and is always undone in onPause, so the receiver is
        // registered only while the activity is in the foreground.
        registerReceiver(
            wifiScanReceiver,
            IntentFilter().apply {
                addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            },
        )
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(wifiScanReceiver)
    }

    override fun onStop() {
        super.onStop()
        viewModel.processAction(StopWizard)
    }

    override fun onDestroy() {
        viewModel.processAction(LeaveWizard)
        super.onDestroy()
    }

    private fun processEffect(effect: MainWizardEffect) {
        when (effect) {
            is MainWizardEffect.RestoreWizard -> {
                // Pops everything above the device search screen but keeps that screen. The
                // SearchDevicesFragmentDirections navigations below therefore start from it, and
                // Back returns there.
                navController.popBackStack(
                    R.id.devices_search_fragment,
                    inclusive = false,
                )
                // Each saved step leads to its own screen. For example, a Wizard restored at
                // UNIT_DEVICE_CREATED ends with the address screen on top of device search.
                // LOCATION_SET opens the admin congratulations screen instead. UNIT_ADMIN_CREATED
                // only shows a dialog.
                when (effect.step) {
                    UNIT_ADMIN_CREATED -> {
                        showWizardAlreadyPassedDialog(
                            ssid = effect.ssid,
                            isAdminWizard = effect.isAdminWizard
                        )
                    }

                    // With no saved step there is no navigation. The user stays on device search
                    // and the current connection is dropped once more.
                    null -> viewModel.processAction(DropCurrentConnection)
                    UNIT_DEVICE_CREATED -> navController.navigate(
                        SearchDevicesFragmentDirections.toAddressFragment()
                    )

                    LOCATION_SET -> navController.navigate(
                        SearchDevicesFragmentDirections.toAdminCongratulationsFragment()
                    )
                }
            }

            MainWizardEffect.FinishWizard -> finish()
        }
    }

    private fun showWizardAlreadyPassedDialog(ssid: String, isAdminWizard: Boolean) {
        // The admin variant takes no argument. Otherwise the network's ssid is formatted into the
        // message.
        val message = if (isAdminWizard) {
            getString(R.string.new_wizard_error_wizard_passed_error)
        } else {
            getString(R.string.new_wizard_error_request_sent_error, ssid)
        }
        val activity = this
        // The dialog is not cancelable, so OK is the only way to dismiss it, and OK always
        // finishes the activity.
        MaterialAlertDialogBuilder(this, R.style.Wizard_MaterialAlertDialog)
            .setCancelable(false)
            .setTitle(R.string.new_wizard_error)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { di, _ ->
                di.dismiss()
                activity.finish()
            }
            .show()
    }

    /**
     * Each callback runs before its dialog is dismissed. When cancelCallback is null, the Cancel
     * button only dismisses the dialog.
     */
    override fun showCroketDialog(okCallback: () -> Unit, cancelCallback: (() -> Unit)?) {
        MaterialAlertDialogBuilder(this, R.style.Wizard_MaterialAlertDialog)
            .setCancelable(false)
            .setTitle(android.R.string.dialog_alert_title)
            .setMessage("Would you like to use this screenshot for Croket?")
            .setPositiveButton(android.R.string.ok) { di, _ ->
                okCallback.invoke()
                di.dismiss()
            }
            .setNegativeButton(android.R.string.cancel) { di, _ ->
                cancelCallback?.invoke()
                di.dismiss()
            }
            .show()
    }

    private fun setDarkThemeForStatusBar() {
        // Setting this to false gives light status bar icons, suited to a dark bar. It is applied
        // again on every creation.
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
            false
    }

    companion object {

        private const val CROKET_WIZARD_ID = 48

        /**
         * This is the intent extra key for the serialized Wizard that onCreate reads to restore a
         * wizard in progress.
         */
        const val KEY_RESTORE_WIZARD = "KEY_RESTORE_WIZARD"
    }
}
