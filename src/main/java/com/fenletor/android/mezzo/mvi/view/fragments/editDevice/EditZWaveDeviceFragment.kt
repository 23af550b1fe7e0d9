/*
 * Edits one Z-Wave device through an MVI view model. Clicks and fragment results from other
 * screens become EditZWaveDeviceAction values sent to viewModel.processAction. The view model's
 * state stream is redrawn by processUiState, and its effect stream drives navigation and dialogs
 * in processSideEffect. Result listeners are registered in onCreate, and click listeners and both
 * collectors in onViewCreated. The back callback is installed in onResume and removed in
 * onDestroy, and it treats an enabled save button as unsaved changes.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.editDevice

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.DialogWirelessOptionItemLayoutBinding
import com.fenletor.android.mezzo.databinding.DialogWirelessOptionsLayoutBinding
import com.fenletor.android.mezzo.databinding.FragmentEditZwaveDevicesLayoutBinding
import com.fenletor.android.mezzo.feature.appConfig.setViewState
import com.fenletor.android.mezzo.mvi.mvi.editDevice.EditZWaveDeviceAction
import com.fenletor.android.mezzo.mvi.mvi.editDevice.EditZWaveDeviceEffect
import com.fenletor.android.mezzo.mvi.mvi.editDevice.EditZWaveDeviceUiState
import com.fenletor.android.mezzo.mvi.mvi.editDevice.SecurityOption
import com.fenletor.android.mezzo.mvi.mvi.editDevice.ZWaveSubDevicesChangesBundle
import com.fenletor.android.mezzo.mvi.view.custom.IconPickerDialog
import com.fenletor.android.mezzo.mvi.viewModel.editDevice.EditZWaveDeviceViewModel
import com.fenletor.android.mezzo.mvp.view.adapter.BaseBindingAdapter
import com.fenletor.android.mezzo.mvp.view.view.items.SimplePropertyItemEditFieldCallback
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.navigation.safeNavigate
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import com.fenletor.mezzo.sharedAndroidUI.view.dialog.NewMezzoProgressDialog
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/**
 * Implements AndroidScopeComponent so Koin can supply the fragment-scoped scope below and resolve
 * the view model with constructor parameters.
 */
class EditZWaveDeviceFragment :
    BaseToolbarFragment(R.layout.fragment_edit_zwave_devices_layout),
    AndroidScopeComponent {

    override val scope: Scope by fragmentScope()

    /**
     * Navigation arguments; deviceModelId and isEditAfterAdding are read here only to build the
     * view model.
     */
    private val args by navArgs<EditZWaveDeviceFragmentArgs>()

    private val binding: FragmentEditZwaveDevicesLayoutBinding by viewBinding()
    override val titleRes: Int = R.string.settings_add_device_edit_title
    override val isBackButtonAvailable = true
    override val isHomeButtonAvailable: Boolean = true

    /**
     * parametersOf passes the device model id first and the after-adding flag second.
     */
    private val viewModel: EditZWaveDeviceViewModel by viewModel { parametersOf(args.deviceModelId, args.isEditAfterAdding) }

    /**
     * Non-cancelable warning whose visibility follows isSleepingModeDialogVisible in
     * processUiState; its only button asks the view model to stop waiting for the sleeping device.
     */
    private val deviceIsInSleepingModeDialog: AlertDialog by lazy {
        MaterialAlertDialogBuilder(
            requireContext(),
            R.style.Mezzo_MaterialAlertDialog
        )
            .setTitle(R.string.titles_warning)
            .setMessage(R.string.zw_config_param_error_sleeping_mode)
            .setNegativeButton(R.string.buttons_cancel) { _, _ ->
                viewModel.processAction(EditZWaveDeviceAction.StopWaitSleepingDevice)
            }
            .setCancelable(false)
            .create()
    }

    /**
     * Non-cancelable dialog shown by the ShowDeleteDeviceDialog effect and closed by
     * DismissDeleteDeviceDialog; its single button is labelled cancel.
     */
    private val deleteDeviceDialog: AlertDialog by lazy {
        MaterialAlertDialogBuilder(
            requireContext(),
            R.style.Mezzo_MaterialAlertDialog
        )
            .setCancelable(false)
            .setTitle(R.string.exclude_mode_on_popup_title)
            .setMessage(R.string.exclude_mode_on_message)
            .setPositiveButton(R.string.buttons_cancel) { dialog, _ ->
                dialog.dismiss()
                // Dismissing alone is not enough: the view model must be told the delete was
                // abandoned.
                viewModel.processAction(EditZWaveDeviceAction.CancelDeleteClicked)
            }
            .create()
    }

    /**
     * A single instance is reused. processUiState shows it with a new message whenever
     * progressDialogToDisplay is non-null and cancels it otherwise.
     */
    private var progressDialog: NewMezzoProgressDialog = NewMezzoProgressDialog()

    /**
     * The callback gets the chosen icon, closes the picker and forwards the choice. It can refer
     * to iconPickerDialog because it runs only after the lazy value exists.
     */
    private val iconPickerDialog: IconPickerDialog by lazy {
        IconPickerDialog {
            iconPickerDialog.dismiss()
            viewModel.processAction(EditZWaveDeviceAction.ChangeIcon(it))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Room and group pickers reply under one request key, and KEY_IS_GROUP picks the action.
        // Bundle.getLong yields 0 if KEY_MODEL_ID is absent.
        setFragmentResultListener(REQUEST_KEY_CHANGE_ROOM_GROUP) { _, bundle ->
            val id = bundle.getLong(KEY_MODEL_ID)
            val action = if (bundle.getBoolean(KEY_IS_GROUP)) {
                EditZWaveDeviceAction.ChangeGroup(id)
            } else {
                EditZWaveDeviceAction.ChangeRoom(id)
            }
            viewModel.processAction(action)
        }

        setFragmentResultListener(KEY_SUB_DEVICES_CHANGE_RESULT) { _, bundle ->
            val bundleModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getSerializable(
                    KEY_SUB_DEVICES_CHANGE_BUNDLE,
                    ZWaveSubDevicesChangesBundle::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                bundle.getSerializable(KEY_SUB_DEVICES_CHANGE_BUNDLE) as? ZWaveSubDevicesChangesBundle
            }
            bundleModel?.let {
                viewModel.processAction(EditZWaveDeviceAction.ChangeSubDevices(it.changes))
            }
        }

        setFragmentResultListener("KEY_REPLACE_ZWAVE_SUCCESS_RESULT") { _, bundle ->
            val bundleModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // javaObjectType asks for the boxed java.lang.Boolean, the class a serialized
                // Boolean actually has.
                bundle.getSerializable("KEY_REPLACE_ZWAVE_SUCCESS_BUNDLE", Boolean::class.javaObjectType)
            } else {
                @Suppress("DEPRECATION")
                bundle.getSerializable("KEY_REPLACE_ZWAVE_SUCCESS_BUNDLE") as? Boolean
            }
            // Only an explicit true counts; false, a missing entry or another type sends nothing.
            if (bundleModel == true) {
                viewModel.processAction(EditZWaveDeviceAction.DeviceReplacedSuccessfully)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Most clicks only forward an action; the icon and security items open local dialogs
        // instead.
        binding.saveButton.setOnClickListener {
            viewModel.processAction(EditZWaveDeviceAction.SaveClicked)
        }

        binding.iconItem.setOnClickListener {
            iconPickerDialog.show(requireContext())
        }

        binding.roomItem.setOnClickListener {
            viewModel.processAction(EditZWaveDeviceAction.ChangeRoomClicked)
        }

        binding.groupItem.setOnClickListener {
            viewModel.processAction(EditZWaveDeviceAction.ChangeGroupClicked)
        }

        binding.detailsItem.setOnClickListener {
            viewModel.processAction(EditZWaveDeviceAction.DetailsClicked)
        }

        binding.reinterviewItem.setOnClickListener {
            viewModel.processAction(EditZWaveDeviceAction.StartReinterview)
        }

        binding.securityOptionsItem.setOnClickListener {
            showChangeSecurityOptionDialog()
        }

        binding.multichannelItem.setOnClickListener {
            viewModel.processAction(EditZWaveDeviceAction.ChangeSubDevicesClicked)
        }

        binding.removeOrReplaceDeviceItem.setOnClickListener {
            viewModel.processAction(EditZWaveDeviceAction.RemoveReplaceClicked)
        }

        binding.nodeNeighborUpdateItem.setOnClickListener {
            viewModel.processAction(EditZWaveDeviceAction.NodeNeighborUpdateClicked)
        }

        binding.deleteItem.setOnClickListener {
            viewModel.processAction(EditZWaveDeviceAction.DeleteClicked)
        }

        // State and effects are collected in separate coroutines, so a slow render of one does not
        // hold up the other.
        launchWhenStartedRepeated {
            viewModel.state.collect { it.processUiState() }
        }

        launchWhenStartedRepeated {
            viewModel.effect.collect { it.processSideEffect() }
        }
    }

    override fun onResume() {
        super.onResume()
        // Back while the save button is enabled asks before discarding edits. Otherwise the
        // progress dialog is closed first so it does not outlive the screen.
        setCustomOnBackPressedCallback {
            if (binding.saveButton.isEnabled) {
                showDeviceWasChangedWarningDialog()
            } else {
                progressDialog.cancel()
                navigateBack()
            }
        }
    }

    /**
     * Closes every dialog and drops the back callback before the fragment goes away.
     */
    override fun onDestroy() {
        deviceIsInSleepingModeDialog.cancel()
        deleteDeviceDialog.cancel()
        progressDialog.cancel()
        removeCustomOnBackPressedCallback()
        super.onDestroy()
    }

    /**
     * Picks how far to pop from the entry below this one. Coming from zwGraphAddZWaveFragment pops
     * back to zWaveSettingsFragment, and coming from addZWaveDeviceFragment pops to
     * devicesFragment. The false flag keeps that destination on the stack, so the add-flow screens
     * are skipped.
     */
    private fun navigateBack() {
        val navController = findNavController()
        val backDestination = navController.previousBackStackEntry?.destination
        when (backDestination?.id) {
            R.id.zwGraphAddZWaveFragment -> {
                navController.popBackStack(R.id.zWaveSettingsFragment, false)
            }

            R.id.addZWaveDeviceFragment -> {
                navController.popBackStack(R.id.devicesFragment, false)
            }

            else -> {
                navController.popBackStack()
            }
        }
    }

    /**
     * Runs on every state emission: it rewrites all fields and installs a fresh name callback each
     * time.
     */
    private fun EditZWaveDeviceUiState.processUiState() {
        setToolbarTitle(title)
        binding.deviceNameItem.setText(device.name)
        binding.deviceNameItem.editFieldChangedCallback = object :
            SimplePropertyItemEditFieldCallback {
            override fun onTextChanged(text: String) {
                // Example: a 20-character entry is cut to its first 16, trimmed and written back
                // into the field. An entry of 16 or fewer is only trimmed and the field is left as
                // typed. Trimming after truncation can leave fewer than 16 characters.
                val truncatedText = if (text.length <= DEVICE_NAME_MAX_LENGTH) {
                    text.trim()
                } else {
                    text.take(DEVICE_NAME_MAX_LENGTH).trim().also {
                        binding.deviceNameItem.setText(it)
                    }
                }
                viewModel.processAction(EditZWaveDeviceAction.ChangeName(truncatedText))
            }
        }
        // A device without a room or group shows the shared none label.
        binding.roomItem.setText(device.room?.name ?: getString(R.string.none_rg))
        binding.groupItem.setText(device.group?.name ?: getString(R.string.none_rg))
        binding.detailsItem.setText(
            getString(
                if (isDeviceChecked) {
                    R.string.zwave_edit_device_checked
                } else {
                    R.string.zwave_edit_device_unchecked
                }
            )
        )
        // icon and description hold resource ids; 0 or less means none, and the item keeps
        // whatever it showed before.
        if (device.icon.icon > 0) {
            binding.iconItem.setIconView(device.icon.icon)
        }
        if (device.icon.description > 0) {
            binding.iconItem.setText(getString(device.icon.description))
        }
        // The multichannel, security and neighbour-update items take ready-made view states, so
        // their visibility rules live in the view model.
        binding.multichannelItem.setViewState(multichannelItemViewState)
        binding.securityOptionsItem.setViewState(securityOptionsItemState.state)
        binding.securityOptionsItem.setText(securityOptionsItemState.title.asString(requireContext()))
        binding.nodeNeighborUpdateItem.setViewState(nodeNeighbourUpdateItemViewState)
        binding.saveButton.isEnabled = isSaveButtonEnabled
        setReinterviewItemState(isInterviewPassed)

        // The elvis branch cancels the dialog when no progress message is requested.
        progressDialogToDisplay?.let {
            progressDialog.setMessage(getString(it))
            progressDialog.show(requireContext())
        } ?: progressDialog.cancel()

        if (isSleepingModeDialogVisible) {
            deviceIsInSleepingModeDialog.show()
        } else {
            deviceIsInSleepingModeDialog.cancel()
        }
    }

    /**
     * Handles effects that must happen once, such as navigation, snackbars and dialogs, rather
     * than redrawn state.
     */
    private fun EditZWaveDeviceEffect.processSideEffect() {
        when (this) {
            is EditZWaveDeviceEffect.ShowMessage -> binding.root.showLongSnackbar(
                message.asString(requireContext())
            )

            is EditZWaveDeviceEffect.ShowErrorDialog -> showErrorDialog(
                messageResId,
                isNavigateBackRequired
            )

            is EditZWaveDeviceEffect.MoveToChangeGroupScreen -> {
                // Room and group share one destination and differ only in isGroup and the id
                // passed. The choice comes back through the REQUEST_KEY_CHANGE_ROOM_GROUP listener
                // in onCreate.
                findNavController().safeNavigate(
                    resId = R.id.to_changeZWaveRoomGroupFragment,
                    args = bundleOf(
                        "isNewFlow" to true,
                        "isGroup" to true,
                        "deviceName" to deviceName,
                        "roomGroupId" to groupNumber
                    )
                )
            }

            is EditZWaveDeviceEffect.MoveToChangeRoomScreen -> {
                findNavController().safeNavigate(
                    resId = R.id.to_changeZWaveRoomGroupFragment,
                    args = bundleOf(
                        "isNewFlow" to true,
                        "isGroup" to false,
                        "deviceName" to deviceName,
                        "roomGroupId" to roomNumber
                    )
                )
            }

            // After a successful save the progress dialog is closed before leaving, so it does not
            // stay on screen.
            EditZWaveDeviceEffect.DeviceEditedSuccessfully -> {
                progressDialog.cancel()
                navigateBack()
            }

            is EditZWaveDeviceEffect.MoveToDetailsScreen -> {
                showDeviceDetailsActivity(deviceId, deviceName)
            }

            is EditZWaveDeviceEffect.OpenChangeSubDevicesScreen -> {
                // The back callback is removed before opening the sub-device screen so it does not
                // catch back presses there; onResume installs it again on return. The listener in
                // onCreate reads the result under KEY_SUB_DEVICES_CHANGE_RESULT.
                removeCustomOnBackPressedCallback()
                findNavController().safeNavigate(
                    resId = R.id.to_editZWaveSubDeviceSFragment,
                    args = bundleOf(
                        "changesBundle" to changes
                    )
                )
            }

            is EditZWaveDeviceEffect.ShowDeviceStateCheckedDialog -> {
                showDeviceStateCheckedDialog(isDeviceSleeping, deviceModelId)
            }

            EditZWaveDeviceEffect.MoveBack -> {
                navigateBack()
            }

            EditZWaveDeviceEffect.ShowDeleteDeviceDialog -> deleteDeviceDialog.show()
            EditZWaveDeviceEffect.DismissDeleteDeviceDialog -> deleteDeviceDialog.cancel()
        }
    }

    /**
     * When the interview has not passed, a two-line red hint is shown; otherwise a single line in
     * the normal subitem colour.
     */
    private fun setReinterviewItemState(isInterviewPassed: Boolean) {
        if (!isInterviewPassed) {
            binding.reinterviewItem.setText(getString(R.string.new_my_devices_re_interview_description))
            binding.reinterviewItem.setLines(2)
            binding.reinterviewItem.setTextColor(resources.getColor(R.color.red, null))
        } else {
            binding.reinterviewItem.setText(
                getString(R.string.new_my_devices_re_interview_description_passed)
            )
            binding.reinterviewItem.setLines(1)
            binding.reinterviewItem.setTextColor(
                resources.getColor(
                    R.color.settings_common_subitem_text_color,
                    null
                )
            )
        }
    }

    /**
     * The OK button closes the dialog and, if the effect asked for it, also leaves the screen.
     */
    private fun showErrorDialog(messageResId: Int, navigateBack: Boolean) {
        MaterialAlertDialogBuilder(requireContext(), R.style.Mezzo_MaterialAlertDialog)
            .setTitle(R.string.error)
            .setMessage(messageResId)
            .setPositiveButton(R.string.ok) { dialog, _ ->
                dialog.cancel()
                if (navigateBack) {
                    navigateBack()
                }
            }
            .show()
    }

    /**
     * OK leaves without saving; cancel only closes the dialog and keeps the edits.
     */
    private fun showDeviceWasChangedWarningDialog() {
        MaterialAlertDialogBuilder(requireContext(), R.style.Mezzo_MaterialAlertDialog)
            .setTitle(R.string.info)
            .setMessage(R.string.confirmations_cancel_settings_saving)
            .setPositiveButton(R.string.ok) { _, _ ->
                navigateBack()
            }
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * The message depends on whether the device sleeps. Remove goes through the view model as
     * RemoveAsBadDevice, while replace navigates directly with the model id. A successful replace
     * reports back under KEY_REPLACE_ZWAVE_SUCCESS_RESULT, handled in onCreate.
     */
    private fun showDeviceStateCheckedDialog(isDeviceSleeping: Boolean, deviceModelId: Long) {
        val messageRes = if (isDeviceSleeping) {
            R.string.replace_bad_device_device_sleeping
        } else {
            R.string.replace_bad_device_device_not_healthy
        }
        MaterialAlertDialogBuilder(requireContext(), R.style.Mezzo_MaterialAlertDialog)
            .setTitle(R.string.titles_warning)
            .setMessage(messageRes)
            .setNeutralButton(R.string.mezzo_dialog_cancel) { dialog, _ -> dialog.dismiss() }
            .setNegativeButton(R.string.buttons_new_remove) { dialog, _ ->
                dialog.dismiss()
                viewModel.processAction(EditZWaveDeviceAction.RemoveAsBadDevice)
            }
            .setPositiveButton(R.string.buttons_new_replace) { dialog, _ ->
                dialog.dismiss()
                findNavController().safeNavigate(
                    R.id.to_replaceZWaveDeviceFragment,
                    bundleOf("deviceModelId" to deviceModelId)
                )
            }
            .show()
    }

    private fun showDeviceDetailsActivity(deviceId: Long, deviceName: String) {
        findNavController().safeNavigate(
            resId = R.id.to_ZWaveDetailsHostFragment,
            args = bundleOf(
                "deviceId" to deviceId,
                "deviceName" to deviceName
            )
        )
    }

    private fun showChangeSecurityOptionDialog() {
        // Declared before the adapter because row clicks must close the dialog, which is built
        // afterwards. Rows can only be clicked once the dialog is shown, and by then the variable
        // is set.
        var securityDialog: AlertDialog? = null
        val options = SecurityOption.entries
        val adapter = BaseBindingAdapter<SecurityOption, DialogWirelessOptionItemLayoutBinding>(
            bindingProvider = { parent -> DialogWirelessOptionItemLayoutBinding.inflate(layoutInflater, parent, false) },
            binder = { binding, item ->
                binding.wirelessOptionsName.text = getString(item.title)
                binding.wirelessOptionsDescription.text = getString(item.description)
            },
            viewCreator = { holder ->
                holder.binding.root.setOnClickListener {
                    // bindingAdapterPosition indexes options directly because the adapter's items
                    // are that same list in the same order.
                    val option = options[holder.bindingAdapterPosition]
                    viewModel.processAction(EditZWaveDeviceAction.ChangeSecurityOption(option))
                    securityDialog?.cancel()
                }
            }
        )
        adapter.items = options

        val dialogBinding = DialogWirelessOptionsLayoutBinding.inflate(layoutInflater)
        dialogBinding.optionsRecycler.apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }

        securityDialog = MaterialAlertDialogBuilder(requireContext(), R.style.Mezzo_MaterialAlertDialog)
            .setTitle(R.string.zwave_devices_edit_security_mode_title)
            .setView(dialogBinding.root)
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.cancel()
            }
            .show()
    }

    /**
     * Shared keys: the constants name the bundle entries and result keys read in onCreate.
     * DEVICE_NAME_MAX_LENGTH caps the name typed in the name field.
     */
    companion object {
        const val DEVICE_NAME_MAX_LENGTH = 16

        const val KEY_SUB_DEVICES_CHANGE_BUNDLE = "KEY_SUB_DEVICES_CHANGE_BUNDLE"
        const val KEY_SUB_DEVICES_CHANGE_RESULT = "KEY_SUB_DEVICES_CHANGE_RESULT"
        const val REQUEST_KEY_CHANGE_ROOM_GROUP = "REQUEST_KEY_CHANGE_ROOM_GROUP"
        const val KEY_MODEL_ID = "KEY_MODEL_ID"
        const val KEY_IS_GROUP = "KEY_IS_GROUP"
    }
}
