/*
 * Runs the wizard screen that reads a QR code, either live from the camera or from an image the
 * user picks. When the view is created it asks for the camera permission, and a grant starts the
 * camera. The ML Kit analyzer passes the first detected code's raw value to the view model. A
 * picked image is decoded to a bitmap and sent through the same scanner. Effects from the view
 * model are collected while the fragment is started and become snackbars, navigation, or a wizard
 * restore through the host activity's view model.
 */
package com.fenletor.mezzo.wizard.ui

import android.Manifest
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.ImageAnalysis
import androidx.camera.mlkit.vision.MlKitAnalyzer
import androidx.camera.view.LifecycleCameraController
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import co.touchlab.kermit.Logger
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showHighAndLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.enableEdgeToEdgeSupport
import com.fenletor.mezzo.wizard.R
import com.fenletor.mezzo.wizard.databinding.FragmentScanQrCodeLayoutBinding
import com.fenletor.mezzo.wizard.viewModels.MainWizardAction
import com.fenletor.mezzo.wizard.viewModels.ScanQrCodeAction
import com.fenletor.mezzo.wizard.viewModels.ScanQrCodeEffect
import com.fenletor.mezzo.wizard.viewModels.ScanQrCodeViewModel
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

internal class ScanQrCodeFragment :
    BaseWizardFragment(R.layout.fragment_scan_qr_code_layout),
    AndroidScopeComponent {

    override val scope: Scope by fragmentScope()
    private val binding by viewBinding(FragmentScanQrCodeLayoutBinding::bind)
    private val viewModel: ScanQrCodeViewModel by viewModel()
    /**
     * Only the QR format is detected. One client serves both the live analyzer and the gallery
     * path, and it is closed in onDestroy.
     */
    private val barcodeScanner = BarcodeScanning.getClient(
        BarcodeScannerOptions.Builder()
            .setBarcodeFormats(
                Barcode.FORMAT_QR_CODE
            )
            .build()
    )

    /**
     * Lazy because requireContext is unavailable while fields are initialised; it is first touched
     * by startCamera or the flash button.
     */
    private val cameraController by lazy {
        LifecycleCameraController(requireContext())
    }

    /**
     * The menu offers manual data input as an alternative to scanning; returning false for other
     * items lets them be handled elsewhere.
     */
    override val actionBarData = ActionBarData(
        titleRes = R.string.new_wizard_title_scan_sq_code,
        backButtonIcon = R.drawable.ic_back_button,
        onNavigationClick = { findNavController().popBackStack() },
        menuProvider = object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.scan_qr_code_menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.manual_data_input_item -> {
                        findNavController().navigate(
                            ScanQrCodeFragmentDirections.toManualDataInputFragment()
                        )
                        true
                    }

                    else -> {
                        false
                    }
                }
            }
        }
    )

    /**
     * Launchers are registered as fields because registerForActivityResult must be called before
     * the fragment is started. On denial the camera never starts, but the gallery button and
     * manual input still work.
     */
    private val cameraPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                startCamera()
            } else {
                binding.root.showLongSnackbar(getString(R.string.new_wizard_error_camera_permission_isnt_granted))
            }
        }

    /**
     * A null uri means the user closed the picker without choosing, so nothing happens.
     */
    private val imagePicker =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri != null) {
                scanQrCodeFromUri(uri)
            }
        }

    override fun onCloseScope() {
        super.onCloseScope()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.deviceHardwiredTipButton.setOnClickListener {
            findNavController().navigate(ScanQrCodeFragmentDirections.toHelpFragment())
        }
        binding.deviceHardwiredTipButton.enableEdgeToEdgeSupport(
            additionalRightMargin = resources.getDimensionPixelSize(R.dimen.wizard_margin_extra_large),
            additionalBottomMargin = resources.getDimensionPixelSize(R.dimen.wizard_margin_extra_large),
            additionalLeftMargin = resources.getDimensionPixelSize(R.dimen.wizard_margin_big),
        )
        binding.qrImageButton.setOnClickListener {
            imagePicker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }
        binding.flashLightButton.setOnClickListener {
            // Toggle: turn the torch on only when it is currently off
            val torchState = cameraController.torchState.value
            // State 0 turns the torch on; any other value, including null before the camera
            // reports a state, turns it off.
            cameraController.enableTorch(torchState != null && torchState == 0)
        }
        // Effects are handled only while the fragment is started, and collection restarts on each
        // start.
        launchWhenStartedRepeated {
            viewModel.sideEffect.collect { it.processEffect() }
        }
        // The request runs on every view creation; if the permission is already held, the callback
        // receives true and starts the camera at once.
        cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closing here, not in onDestroyView, matches the scanner's lifetime, which is the
        // fragment instance and not its view.
        barcodeScanner.close()
    }

    /**
     * RestoreWizard throws if the host activity is not a WizardActivity or its view model is null.
     */
    private fun ScanQrCodeEffect.processEffect() {
        when (this) {
            is ScanQrCodeEffect.ShowMessage -> {
                binding.root.showHighAndLongSnackbar(message.asString(requireContext()))
            }

            ScanQrCodeEffect.NavigateToFirstConnectionScreen -> {
                findNavController().navigate(ScanQrCodeFragmentDirections.toFirstConnectionFragment())
            }

            is ScanQrCodeEffect.RestoreWizard -> {
                (requireActivity() as? WizardActivity)?.viewModel?.processAction(
                    MainWizardAction.RestoreWizard(wizard)
                ) ?: error("Require WizardActivity to restore the Wizard")
            }
        }
    }

    private fun startCamera() {
        // Both executors are the main thread, so the result callback can touch views and the view
        // model directly.
        cameraController.setImageAnalysisAnalyzer(
            ContextCompat.getMainExecutor(requireContext()),
            MlKitAnalyzer(
                listOf(barcodeScanner),
                ImageAnalysis.COORDINATE_SYSTEM_VIEW_REFERENCED,
                ContextCompat.getMainExecutor(requireContext())
            ) { result: MlKitAnalyzer.Result? ->
                val barcodeResults = result?.getValue(barcodeScanner)
                // A frame with no code clears any drawn overlay. The isAdded checks guard against
                // frames arriving after the fragment is detached, when binding and requireContext
                // would fail.
                if (barcodeResults.isNullOrEmpty()) {
                    if (isAdded) {
                        binding.cameraPreviewView.overlay.clear()
                    }
                    return@MlKitAnalyzer
                }
                if (isAdded) {
                    // Only the first code is used, and every frame containing a code sends
                    // QrCodeScanned again. Repeated values reach the view model, and rawValue may
                    // be null.
                    barcodeResults.first()?.let {
                        viewModel.processAction(ScanQrCodeAction.QrCodeScanned(it.rawValue))
                    }
                    binding.cameraPreviewView.overlay.clear()
                }
            }
        )
        // Binding to the fragment's lifecycle opens and closes the camera as the fragment starts
        // and stops.
        cameraController.bindToLifecycle(this)
        binding.cameraPreviewView.controller = cameraController
        binding.lottieCameraOverlay.apply {
            visibility = View.VISIBLE
            playAnimation()
        }
    }

    /**
     * Decodes the picked image and runs the shared scanner on it. A decode failure or scan failure
     * ends with a log entry and a snackbar instead of an exception.
     */
    private fun scanQrCodeFromUri(uri: Uri) {
        val bitmap: Bitmap = try {
            // Below API 28 the older MediaStore call is used. From P on, ImageDecoder is used with
            // a software allocator, so the pixels sit in ordinary memory the scanner can read
            // rather than in a hardware bitmap.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                MediaStore.Images.Media.getBitmap(requireContext().contentResolver, uri)
            } else {
                val source = ImageDecoder.createSource(requireContext().contentResolver, uri)
                ImageDecoder.decodeBitmap(source) { decoder, _, _ ->
                    decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE)
                }
            }
        } catch (exception: Exception) {
            // Any decode failure, such as an unreadable or non-image uri, aborts the scan here.
            Logger.e("Can't create a bitmap from uri:$uri", exception)
            binding.root.showLongSnackbar("Incorrect image of a QR-code")
            return
        }

        // Rotation 0 tells the scanner the bitmap is already upright.
        val image = InputImage.fromBitmap(bitmap, 0)

        // An empty list means the image decoded but held no readable QR code. Only the first code
        // is passed on, as in the live path.
        val onScannedSuccessful: (List<Barcode>) -> Unit = { barcodes ->
            if (barcodes.isNotEmpty()) {
                viewModel.processAction(ScanQrCodeAction.QrCodeScanned(barcodes.first().rawValue))
            } else {
                binding.root.showLongSnackbar("Incorrect image of a QR-code. Perhaps the image is illegible.")
            }
        }

        val onScannedUnsuccessful: (Exception) -> Unit = {
            Logger.e("Can't process image", it)
            binding.root.showLongSnackbar("Incorrect image of a QR-code")
        }

        // process runs asynchronously; exactly one of the two listeners fires once the scan
        // finishes.
        barcodeScanner.process(image)
            .addOnSuccessListener(onScannedSuccessful)
            .addOnFailureListener(onScannedUnsuccessful)
    }
}
