/*
 * Defines what passes between the wizard's screens and their view models. Each screen has a sealed
 * Action type the UI sends and a sealed Effect type for one-off events such as navigation, dialogs
 * and messages. Where a screen has one, an immutable State data class holds what it shows. Most
 * State classes add getters that only rename a constructor field, so both names read the same
 * value. SelectHomeWifiAction differs from the rest: each action carries a process method that
 * calls back into SelectHomeWifiViewModel.
 */
package com.fenletor.mezzo.wizard.viewModels

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.wizard.R
import com.fenletor.mezzo.wizard.dtos.Device
import com.fenletor.mezzo.wizard.dtos.Location
import com.fenletor.mezzo.wizard.dtos.Wizard
import com.fenletor.mezzo.wizard.dtos.WizardInitialData
import com.fenletor.mezzo.wizard.enums.WizardDeviceType
import com.fenletor.mezzo.wizard.enums.WizardStatus

// The actions, effects and states of the wizard's screens.

sealed class MainWizardAction {
    data object DropCurrentConnection : MainWizardAction()
    data object StartWizard : MainWizardAction()
    data object StopWizard : MainWizardAction()
    data object LeaveWizard : MainWizardAction()
    data class RestoreWizard(val wizard: Wizard) : MainWizardAction()
}

/**
 * MainWizardAction.RestoreWizard carries the whole Wizard, while this RestoreWizard effect carries
 * only the ssid, the step and the admin flag.
 */
sealed class MainWizardEffect {
    /** [step] is how far the restored wizard got; null when it got nowhere. */
    data class RestoreWizard(val ssid: String, val step: WizardStatus?, val isAdminWizard: Boolean) :
        MainWizardEffect()
    data object FinishWizard : MainWizardEffect()
}

/**
 * The two fields are independent, so one state can hold a device list and a running search at
 * once.
 */
data class SearchDevicesState(val devices: List<Device>, val isInProgress: Boolean)

sealed class SearchDevicesAction {
    data object MarkWizardAsWired : SearchDevicesAction()
    data object CancelSearch : SearchDevicesAction()
    data object LeaveWizard : SearchDevicesAction()
    data object SearchDevices : SearchDevicesAction()
    data class DeviceSelected(val device: Device) : SearchDevicesAction()
}

sealed class SearchDevicesEffect {
    data object LeaveWizard : SearchDevicesEffect()
    data object NavigateToQrScanScreen : SearchDevicesEffect()
    data object NavigateToFirstConnectionScreen : SearchDevicesEffect()
    data class RestoreWizard(val wizard: Wizard) : SearchDevicesEffect()
    data class ShowMessage(val message: UiText) : SearchDevicesEffect()
}

sealed class ScanQrCodeAction {
    /**
     * data is nullable, so whatever handles this action must treat null as a possible scan result.
     */
    data class QrCodeScanned(val data: String?) : ScanQrCodeAction()
}

sealed class ScanQrCodeEffect {
    data object NavigateToFirstConnectionScreen : ScanQrCodeEffect()
    data class RestoreWizard(val wizard: Wizard) : ScanQrCodeEffect()
    data class ShowMessage(val message: UiText) : ScanQrCodeEffect()
}

data class ManualDataInputState(
    val isDataValid: Boolean,
    val errorSerial: UiText?,
    val errorIp: UiText?,
    val errorPort: UiText?,
) {
    /**
     * These getters only rename constructor fields; copy() and the data-class equality use the
     * constructor names.
     */
    val isNextButtonEnabled: Boolean get() = isDataValid
    val serialError: UiText? get() = errorSerial
    val ipError: UiText? get() = errorIp
    val portError: UiText? get() = errorPort
}

sealed class ManualDataInputAction {
    /**
     * All fields are nullable here, unlike SubmitData where ssid and serial are required, so this
     * validation accepts incomplete input.
     */
    data class ValidateDataForSubmitting(
        val serial: String?,
        val ssid: String?,
        val ip: String?,
        val port: String?,
    ) : ManualDataInputAction()

    data class ValidateIp(val ip: String, val port: String?) : ManualDataInputAction()

    data class ValidateSerial(val serial: String?) : ManualDataInputAction()

    data class SubmitData(
        val ssid: String,
        val serial: String,
        val password: String?,
        val ip: String?,
        val port: String?,
    ) : ManualDataInputAction() {
        /**
         * serial is passed before ssid to match this constructor's order, which differs from
         * SubmitData's ssid-first order; the password is not carried into validation.
         */
        fun toValidateData() = ValidateDataForSubmitting(serial, ssid, ip, port)

        /**
         * Blank optional fields become null, so an ip of "", of "   " or of null gives the same
         * WizardInitialData. ssid and serial are copied as they are, and factoryUnitToken is
         * always null from this path.
         */
        fun toInitialData() = WizardInitialData(
            serial = serial,
            ssid = ssid,
            ip = ip?.ifBlank { null },
            port = port?.ifBlank { null },
            password = password?.ifBlank { null },
            factoryUnitToken = null,
        )
    }
}

sealed class ManualDataInputEffect {
    data object NavigateToFirstConnectionScreen : ManualDataInputEffect()
    data class RestoreWizard(val wizard: Wizard) : ManualDataInputEffect()
    data class ShowMessage(val message: UiText) : ManualDataInputEffect()
}

sealed class FirstConnectionAction {
    data object StartWizardFlow : FirstConnectionAction()
    data object CreateUnitDevice : FirstConnectionAction()
    data object CreateUserRequestOnSphere : FirstConnectionAction()
    data object ProvisionWizardSignIn : FirstConnectionAction()
    data object ResetHub : FirstConnectionAction()
}

sealed class FirstConnectionEffect {
    data object NavigateToAddressScreen : FirstConnectionEffect()
    data object NavigateToAdminCongratulationsScreen : FirstConnectionEffect()
    data object NavigateToSelectWiFiScreen : FirstConnectionEffect()
    data object NavigateToUserCongratulationsScreen : FirstConnectionEffect()
    data object ShowAdminOnHubAlreadyExistDialog : FirstConnectionEffect()
    data object ShowMezzoAppRequiredDialog : FirstConnectionEffect()
    data object CancelResetTimer : FirstConnectionEffect()
    data class ShowResetTimer(val time: String) : FirstConnectionEffect()
    /**
     * actionOnRetry holds the FirstConnectionAction tied to the dialog's retry choice;
     * actionToRetry returns that same value.
     */
    data class ShowErrorDialog(val message: UiText, val actionOnRetry: FirstConnectionAction) :
        FirstConnectionEffect() {
        val actionToRetry: FirstConnectionAction get() = actionOnRetry
    }
}

/**
 * Every field has a default, so AddressState() is an empty state with isNextButtonEnabled false.
 */
data class AddressState(
    val address: String? = null,
    val mapImage: Drawable? = null,
    val dateTime: String? = null,
    val isNecessaryDataReceived: Boolean = false,
) {
    val timeDate: String? get() = dateTime
    val isNextButtonEnabled: Boolean get() = isNecessaryDataReceived
}

sealed class AddressAction {
    /**
     * Height is the first parameter and width the second, so positional calls must keep that
     * order.
     */
    data class LoadLocation(val imageHeight: Int, val imageWidth: Int) : AddressAction()
    data object NavigateToSelectLocationScreen : AddressAction()
    data object UpdateLocationOnSphere : AddressAction()
}

sealed class AddressEffect {
    data object ShowDefaultLocationDialog : AddressEffect()
    data object ShowLoadLocationErrorDialog : AddressEffect()
    data object NavigateToAdminCongratulationsScreen : AddressEffect()
    data class NavigateToSelectLocationScreen(val location: Location?) : AddressEffect()
    data class ShowMessage(val message: UiText) : AddressEffect()
}

data class SelectLocationState(
    val location: Location?,
    val address: String?,
    /** Set once the picked point's address is known, which is when it can be saved. */
    val isLoading: Boolean,
) {
    /**
     * This reads isLoading directly; that field's comment tells when it becomes true.
     */
    val isDoneButtonEnabled: Boolean get() = isLoading
}

sealed class SelectLocationAction {
    data class LoadAddress(val location: Location) : SelectLocationAction()
    data object SaveLatLng : SelectLocationAction()
}

sealed class SelectLocationEffect {
    data object NewLocationSaved : SelectLocationEffect()
    data class ShowMessage(val message: UiText) : SelectLocationEffect()
}

/**
 * userName defaults to an empty string, so a state built before the name is known holds "" rather
 * than null.
 */
data class CongratulationsState(
    /** While true the Next button can be pressed; it is false while the steps run. */
    val isLoading: Boolean,
    val isShowPinTip: Boolean,
    val isRefreshingOnHub: Boolean,
    val userName: String = "",
) {
    val isNextButtonEnabled: Boolean get() = isLoading
    val isPinTipShowing: Boolean get() = isShowPinTip
    val isProgressShowing: Boolean get() = isRefreshingOnHub
}

sealed class CongratulationsAction {
    data object NextButtonPressed : CongratulationsAction()
    data object UpdateAdminOnHub : CongratulationsAction()
    data object UpdateAdminOnSphere : CongratulationsAction()
    data object SignInToHub : CongratulationsAction()
    data object UpdateDateTimeLocationOnHub : CongratulationsAction()
    data object FinishWizard : CongratulationsAction()
}

sealed class CongratulationsEffect {
    data object LeaveWizard : CongratulationsEffect()
    data class ShowMessage(val message: UiText) : CongratulationsEffect()
    /**
     * Carries the CongratulationsAction to repeat, one per step, in line with the separate step
     * calls of AdminCongratulationsUseCase.
     */
    data class ShowErrorDialog(val actionToRetry: CongratulationsAction) : CongratulationsEffect()
}

data class UserCongratulationsState(
    val title: UiText,
    val subtitle: UiText,
    @DrawableRes val imageRes: Int,
    val isLoading: Boolean,
) {
    val message: UiText get() = subtitle
    val imageResId: Int get() = imageRes
}

sealed class UserCongratulationsAction {
    data object StartUserRequestService : UserCongratulationsAction()
    data object Finish : UserCongratulationsAction()
}

sealed class UserCongratulationsEffect {
    data object FinishWizard : UserCongratulationsEffect()
    data class ShowMessage(val message: UiText) : UserCongratulationsEffect()
}

/**
 * rebootTimer is stored as display text; nothing in this class counts it down or parses it.
 */
data class SelectHomeWifiState(
    val wifiList: List<BaseWiFiState>,
    val progressType: ProgressType,
    val deviceType: WizardDeviceType,
    val showRebootDialog: Boolean,
    val rebootTimer: String,
    val homeWifiSet: Boolean,
) {
    val wifis: List<BaseWiFiState> get() = wifiList
    val progress: ProgressType get() = progressType
    val isRebootDialogShowing: Boolean get() = showRebootDialog
    val rebootDialogTimerText: String get() = rebootTimer
    val isWifiSet: Boolean get() = homeWifiSet

    /** [text] is what the progress says. */
    sealed class ProgressType {
        /**
         * Every subtype supplies text; NoProgress gives UiText.Empty, so the UI can read text
         * without a null check.
         */
        abstract val text: UiText

        data object NoProgress : ProgressType() {
            override val text: UiText get() = UiText.Empty
        }
        data class ConnectingWiFi(val wifiName: String) : ProgressType() {
            override val text: UiText get() = UiText.StringResource(R.string.new_wizard_connecting_to_wifi, wifiName)
        }
        /**
         * This is a plain class, yet its equals treats every SearchingWiFi as equal and its
         * hashCode is one value per class. A fresh SearchingWiFi() therefore compares equal to the
         * one already in a state, and two states that differ only by a new instance are equal.
         */
        class SearchingWiFi : ProgressType() {
            override val text: UiText get() = UiText.StringResource(R.string.new_wizard_searching_wifis)
            override fun equals(other: Any?) = other is SearchingWiFi
            override fun hashCode() = javaClass.hashCode()
        }
    }

    sealed class BaseWiFiState {
        /**
         * RealWiFi subclasses are not data classes, so two entries with the same ssid are distinct
         * objects and do not compare equal; wifiSsid only returns ssid.
         */
        sealed class RealWiFi(val ssid: String) : BaseWiFiState() {
            val wifiSsid: String get() = ssid

            class FiveGhzWiFi(ssid: String) : RealWiFi(ssid)
            class TwoFourGhzWifi(ssid: String) : RealWiFi(ssid)
        }
        /**
         * Titles share the BaseWiFiState list type with the real networks, so one wifiList can mix
         * band headers with SSIDs.
         */
        sealed class Title : BaseWiFiState() {
            data object FiveGhzTitle : Title()
            data object TwoFourGhzTitle : Title()
        }
    }
}

sealed class SelectHomeWifiAction {
    /**
     * Each action routes itself to its view-model method, so a caller can run any action as
     * process(viewModel) without a when over the subtypes. Being internal, this is visible only
     * inside its module.
     */
    internal abstract suspend fun process(viewModel: SelectHomeWifiViewModel)

    data object RefreshWifiList : SelectHomeWifiAction() {
        override suspend fun process(viewModel: SelectHomeWifiViewModel) = viewModel.getWiFiList()
    }

    /**
     * isFiveGhz is private but, as a data-class constructor property, it still takes part in
     * equals, hashCode and copy; is5g() exposes its value.
     */
    data class WifiSelected(val wifiSsid: String, val wifiPassword: String, private val isFiveGhz: Boolean) :
        SelectHomeWifiAction() {
        fun is5g(): Boolean = isFiveGhz

        override suspend fun process(viewModel: SelectHomeWifiViewModel) = viewModel.connectToWifi(this)
    }
}

sealed class SelectHomeWifiEffect {
    /**
     * message returns the same value as errorText.
     */
    data class ShowErrorDialog(val errorText: UiText) : SelectHomeWifiEffect() {
        val message: UiText get() = errorText
    }
}
