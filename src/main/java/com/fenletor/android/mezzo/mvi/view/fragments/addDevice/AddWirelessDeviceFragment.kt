/*
 * Lets the user add a wireless device either by typing a TXID or by scanning a barcode with the
 * camera, and both paths send the same AddDevice action to the view model. When the view is
 * created it requests camera permission, and if that is granted it starts an ML Kit analyzer whose
 * first detected barcode fills the field and submits it. Screen state and one-off effects are
 * collected from the view model: state locks the inputs and shows the progress dialog, and a
 * success effect navigates to the edit screen.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.addDevice

import android.Manifest
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.mlkit.vision.MlKitAnalyzer
import androidx.camera.view.CameraController
import androidx.camera.view.LifecycleCameraController
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentAddWirelessDeviceLayoutBinding
import com.fenletor.android.mezzo.mvi.mvi.addDevice.AddWirelessDeviceAction
import com.fenletor.android.mezzo.mvi.mvi.addDevice.AddWirelessDeviceEffect
import com.fenletor.android.mezzo.mvi.mvi.addDevice.AddWirelessDeviceUiState
import com.fenletor.android.mezzo.mvi.viewModel.addDevice.AddWirelessDeviceViewModel
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.navigation.safeNavigate
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.strings.isNotNullOrBlank
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import com.fenletor.mezzo.sharedAndroidUI.view.dialog.NewMezzoProgressDialog
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

/**
 * Screen of adding wireless devices with a TXID or by scanning its barcode.
 * Allows the user to either enter a device TXID or use the camera to obtain it, and add a wireless device.
 * Navigates to the wireless device editing screen after a device is added.
 */
internal class AddWirelessDeviceFragment :
    BaseToolbarFragment(R.layout.fragment_add_wireless_device_layout), AndroidScopeComponent {

    /**
     * Fragment-bound Koin scope required by AndroidScopeComponent.
     */
    override val scope: Scope by fragmentScope()

    private val binding by viewBinding(FragmentAddWirelessDeviceLayoutBinding::bind)

    private val viewModel by viewModel<AddWirelessDeviceViewModel>()

    override val titleRes: Int = R.string.settings_add_device

    override val isBackButtonAvailable = true

    override val isHomeButtonAvailable = true

    /**
     * One dialog instance, shown and cancelled by processUiState and cancelled again on success
     * and in onDestroy.
     */
    private var progressDialog = NewMezzoProgressDialog()

    /**
     * Built once per fragment; shared by the analyzer and closed in onDestroy.
     */
    private val barcodeScanner = BarcodeScanning.getClient(
        BarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS)
            .build()
    )

    /**
     * Registered as a property initializer because launchers must be registered before the
     * fragment is created. On denial only a snackbar is shown, so manual TXID entry still works.
     */
    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                startCamera()
            } else {
                binding.root.showLongSnackbar(getString(R.string.new_wizard_error_camera_permission_isnt_granted))
            }
        }

    /**
     * Lazy because requireContext needs an attached fragment; it is first created inside
     * startCamera.
     */
    private val cameraController by lazy { LifecycleCameraController(requireContext()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requested on every view creation; if permission is already held, the callback receives
        // true and starts the camera.
        cameraPermissionLauncher.launch(Manifest.permission.CAMERA)

        with(binding) {
            nextButton.setOnClickListener {
                viewModel.processAction(
                    AddWirelessDeviceAction.AddDevice(
                        txid = txidEditText.text.toString()
                    )
                )
            }

            txidEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    text: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) = Unit

                override fun onTextChanged(
                    txid: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    txid ?: return
                    // Requires at least two non-blank characters: "A" keeps the button disabled,
                    // while "AB" enables it.
                    nextButton.isEnabled = txid.toString().isNotNullOrBlank() && txid.length > 1
                }

                override fun afterTextChanged(s: Editable?) = Unit
            })

            // Collecting a flow suspends, so state and effects each get their own launch to run
            // side by side.
            this@AddWirelessDeviceFragment.launchWhenStartedRepeated {
                viewModel.screenState.collect { processUiState(it) }
            }

            this@AddWirelessDeviceFragment.launchWhenStartedRepeated {
                viewModel.effect.collect { processEffect(it) }
            }
        }
    }

    override fun onDestroy() {
        // Released before super so the dialog does not outlive the fragment and the scanner's
        // resources are freed.
        progressDialog.cancel()
        barcodeScanner.close()
        super.onDestroy()
    }

    internal fun processUiState(state: AddWirelessDeviceUiState) {
        with(binding) {
            val txid = txidEditText.text.toString()
            // Recomputed on every state, with no length check: only non-blank text and no request
            // in progress are needed.
            nextButton.isEnabled = !state.inProgress && txid.isNotNullOrBlank()
            txidEditText.isEnabled = !state.inProgress

            // While a request runs, the overlay animation is paused and the modal progress dialog
            // blocks input.
            if (state.inProgress) {
                lottieCameraOverlay.pauseAnimation()
                progressDialog.show(requireContext())
            } else {
                lottieCameraOverlay.resumeAnimation()
                progressDialog.cancel()
            }
        }
    }

    internal fun processEffect(effect: AddWirelessDeviceEffect) {
        when (effect) {
            is AddWirelessDeviceEffect.ShowMessage -> {
                binding.root.showLongSnackbar(effect.message.asString(requireContext()))
            }
            is AddWirelessDeviceEffect.DeviceSuccessfullyAdded -> {
                // Cancelled here so the dialog is not left showing over the destination screen.
                progressDialog.cancel()
                // Keys must match the destination's argument names; isEditAfterAdding marks that
                // the edit screen was opened right after adding.
                findNavController().safeNavigate(
                    R.id.to_editWirelessDeviceFragmentAfterAdding,
                    bundleOf(
                        "deviceModelId" to effect.deviceModelId,
                        "isEditAfterAdding" to true
                    )
                )
            }
        }
    }

    private fun startCamera() {
        with(cameraController) {
            // Analysis and result callbacks both run on the main executor, so the callback can
            // touch views directly.
            setImageAnalysisAnalyzer(
                ContextCompat.getMainExecutor(requireContext()),
                MlKitAnalyzer(
                    listOf(barcodeScanner),
                    CameraController.COORDINATE_SYSTEM_VIEW_REFERENCED,
                    ContextCompat.getMainExecutor(requireContext())
                ) { result ->
                    val barcodes = result?.getValue(barcodeScanner)
                    // A frame with no barcodes clears the preview overlay and stops there.
                    if (barcodes == null || barcodes.isEmpty()) {
                        // The callback may still fire after the fragment is detached, when binding
                        // access would fail.
                        if (isAdded) {
                            binding.cameraPreviewView.overlay.clear()
                        }
                        return@MlKitAnalyzer
                    }

                    if (isAdded) {
                        // Only the first barcode is used, cut to MAX_TXID_LENGTH: "1234567890"
                        // becomes "12345678". A null raw value skips the action. Each analyzed
                        // frame that holds a barcode sends AddDevice again.
                        barcodes.first()?.rawValue?.take(MAX_TXID_LENGTH)?.let { txid ->
                            viewModel.processAction(AddWirelessDeviceAction.AddDevice(txid))
                            // setText fires the TextWatcher, which updates nextButton for the
                            // scanned value.
                            binding.txidEditText.setText(txid)
                        }
                        binding.cameraPreviewView.overlay.clear()
                    }
                }
            )

            // Binds the camera to the fragment's lifecycle, so it starts and stops with the
            // fragment.
            bindToLifecycle(this@AddWirelessDeviceFragment)
            binding.cameraPreviewView.controller = cameraController

            with(binding.lottieCameraOverlay) {
                visibility = View.VISIBLE
                playAnimation()
            }
        }
    }

    private companion object {
        /**
         * Limits only scanned values; typed text is not truncated here.
         */
        private const val MAX_TXID_LENGTH = 8
    }
}
