/*
 * Shows the hub's device details screen in the drawer and passes user actions to a Moxy presenter
 * built from Koin dependencies. Taps and pull-to-refresh call presenter methods or navigate to
 * other screens. The presenter answers through the AboutView callbacks: fillAbout writes version
 * strings, setUiState sets the spinner, row visibility and titles, and the show methods display
 * messages, the firmware dialog or a QR code. The view binding is used in every callback, so
 * callbacks must only arrive while the fragment's view exists.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.menu

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.navigation.fragment.findNavController

import by.kirich1409.viewbindingdelegate.viewBinding

import com.google.android.material.snackbar.Snackbar
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.fenletor.android.Croket
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.connection.ClientProvider
import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IFactoryApiRequester
import com.fenletor.android.mezzo.databinding.FragmentAboutBinding
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.android.mezzo.feature.appConfig.setViewState
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.mvi.useCase.addDevice.GetProgramOptionUseCase
import com.fenletor.android.mezzo.mvp.presenter.AboutFragmentUiState
import com.fenletor.android.mezzo.mvp.presenter.AboutPresenter
import com.fenletor.android.mezzo.mvp.view.fragment.base.BaseDrawerContentFragment
import com.fenletor.android.mezzo.mvp.view.iView.AboutView
import com.fenletor.android.mezzo.preferences.MezzoAboutConfig
import com.fenletor.android.mezzo.utils.FirmwareUpdateButtonStateHelper
import com.fenletor.android.mezzo.utils.Helper
import com.fenletor.android.mezzo.utils.dialog.MaterialDialogHelper
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.firmwareUpgrade.FirmwareUpgradeDialog
import com.fenletor.mezzo.firmwareUpgrade.dtos.FirmwareUpgradeInfo
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showHighSnackbarWithAction
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sphere.data.dataSource.ViewState

import moxy.ktx.moxyPresenter

import org.koin.android.ext.android.getKoinScope

class AboutFragment : BaseDrawerContentFragment(R.layout.fragment_about), AboutView {
    override val title: String
        get() = getString(R.string.settings_home_about_settings)

    override val isHomeButtonAvailable: Boolean
        get() = true

    /**
     * The factory runs only when Moxy needs a new presenter instance, and it resolves each
     * constructor argument from this fragment's Koin scope.
     */
    private val presenter by moxyPresenter {
        with(getKoinScope()) {
            AboutPresenter(
                get<GetAppConfigUseCase>(),
                get<IPoSocketRequester>(),
                get<AppConfigStateHelper>(),
                get<HubProvider>(),
                get<IFactoryApiRequester>(),
                get<ClientProvider>(),
                get<GetProgramOptionUseCase>())
        }
    }

    private val binding by viewBinding(FragmentAboutBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.updateFwItemButton.setOnClickListener {
            presenter.tryToUpdateFirmware()
        }

        // A pull only asks for fresh data. The spinner stops when the presenter sends a state
        // whose inProgress is false.
        binding.aboutFragmentSwipe.setOnRefreshListener {
            presenter.updateMezzoInfo()
        }

        binding.firmwareUpdateModeItem.setOnClickListener {
            findNavController().navigate(
                AboutFragmentDirections.toFirmwareUpdateModeFragment()
            )
        }

        binding.deviceErrorsItem.setOnClickListener {
            findNavController().navigate(
                AboutFragmentDirections.toDeviceErrorsFragment()
            )
        }

        binding.privacyPolicyItem.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(this.getString(R.string.privacy_policy_url))
            startActivity(intent)
        }

        // Returning true consumes the long press, so the normal click that opens the privacy
        // policy does not also fire.
        binding.privacyPolicyItem.setOnLongClickListener {
            Croket.startManualImageReport(requireActivity())
            true
        }

        binding.deviceQrCodeItem.setOnClickListener {
            presenter.showQrCode()
        }
    }

    /**
     * Each version string from the presenter goes straight into its text view. The app version
     * comes from Helper instead of the config.
     */
    override fun fillAbout(config: MezzoAboutConfig) = with(binding) {
        app.text = Helper.getVersion()
        bootloaderRev.text = config.bootloader
        routerRev.text = config.routerRev
        hwrevNumber.text = config.hardware
        firmwareVer.text = config.firmware
        cellular.text = config.cellular
        imei.text = config.imei
        simIccid.text = config.simIccid
        voiceFileRev.text = config.voiceFile
        zwaveRevMain.text = config.zwave
        mezzoSerial.text = config.deviceSerial
    }

    /**
     * Every field of the state is applied on each call, so one state object fully describes the
     * spinner, row visibility and row titles.
     */
    override fun setUiState(uiState: AboutFragmentUiState) {
        binding.aboutFragmentSwipe.isRefreshing = uiState.inProgress

        binding.deviceErrorsItem.apply {
            setViewState(uiState.errors.state)
            title = uiState.errors.title.asString(requireContext())
        }

        binding.updateFwItemButton.apply {
            // When the helper reports the update button as enabled, the button is forced visible
            // and the presenter's state is ignored. The title still comes from the presenter.
            setViewState(if(FirmwareUpdateButtonStateHelper.isUpdateFirmwareButtonEnabled()) {
                ViewState.VISIBLE
            }else{
                uiState.fwUpgradeButton.state
            })

            text = uiState.fwUpgradeButton.title.asString(requireContext())
        }

        binding.firmwareUpdateModeItem.apply {
            setViewState(uiState.firmwareUpdateModeButton.state)
            title = uiState.firmwareUpdateModeButton.title.asString(requireContext())
        }

        binding.voiceFileRevRow.setViewState(uiState.voiceFileVersionPo)

        binding.zwaveRevMainRow.setViewState(uiState.zWaveVersionPo)
    }

    /**
     * A blank resolved string is ignored, so the row keeps the text it already shows.
     */
    override fun setFirmwareUpdateModeText(text: UiText) {
        val firmwareUpdateMode = text.asString(requireContext())
        if (firmwareUpdateMode.isNotBlank()) {
            binding.firmwareUpdateModeItem.text = firmwareUpdateMode
        }
    }

    override fun showMessageSnackbar(message: UiText) {
        showHighSnackbarWithAction(
            binding.root,
            message.asString(requireContext()),
            Snackbar.LENGTH_INDEFINITE,
            R.string.ok
        )
    }

    /**
     * A null callback is wrapped as a no-op, so pressing that button just closes the dialog.
     */
    override fun showMessageDialog(message: UiText, ok: (() -> Unit)?, cancel: (() -> Unit)?) {
        MaterialDialogHelper.showTwoBtnDialog(
            requireContext(),
            R.string.info,
            R.string.ok,
            R.string.cancel,
            message.asString(requireContext()),
            { ok?.invoke() },
            { cancel?.invoke() }
        )
    }

    override fun showFirmwareUpgradeDialog(firmwareInfo: FirmwareUpgradeInfo) {
        FirmwareUpgradeDialog.showDialog(
            false,
            firmwareInfo,
            childFragmentManager
        )
    }

    override fun showQrCode(qrCodeContent: String) {
        val inflater: LayoutInflater = layoutInflater
        // Passing the root with attachToRoot false lets the layout resolve its parameters without
        // being added to the fragment's view, since the dialog hosts it.
        val dialoglayout: View = inflater.inflate(R.layout.dialog_qr_code, binding.root, false)
        val qrImageView = dialoglayout.findViewById<ImageView>(R.id.device_qr_code)
        qrImageView.setImageBitmap(createQrCodeBitmap(qrCodeContent))

        val dialogBuilder = Dialog(requireContext())
        dialogBuilder.setContentView(dialoglayout)
        dialoglayout.findViewById<ImageView>(R.id.close_icon).setOnClickListener { dialogBuilder.dismiss() }

        // A transparent window background means only the inflated layout's own background is drawn
        // around the QR image.
        dialogBuilder.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialogBuilder.create()
        dialogBuilder.show()
    }

    /**
     * The text is encoded as a 700 by 700 module matrix and copied pixel by pixel into a bitmap of
     * the same size, so the two loops cover exactly the requested area.
     */
    private fun createQrCodeBitmap(content: String): Bitmap {
        val hints = HashMap<EncodeHintType, Any>()
        // The quiet-zone margin is set to one module, which leaves more of the 700 pixels for the
        // code itself.
        hints[EncodeHintType.MARGIN] = 1
        val writer = QRCodeWriter()
        val bitMatrix: BitMatrix =
            writer.encode(content, BarcodeFormat.QR_CODE, 700, 700, hints)

        // RGB_565 stores no alpha and uses 2 bytes per pixel, about 980,000 bytes for 700 by 700,
        // which is enough for a black-and-white image.
        val bitmap = Bitmap.createBitmap(700, 700, Bitmap.Config.RGB_565)
        for (x in 0 until 700) {
            for (y in 0 until 700) {
                // A set matrix cell is drawn black and a clear one white. This makes 490,000
                // setPixel calls, and they run on the calling thread.
                bitmap.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else Color.WHITE)
            }
        }
        return bitmap
    }
}
