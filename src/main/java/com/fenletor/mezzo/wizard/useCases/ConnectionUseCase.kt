/*
 * Runs the connection steps of a device-setup wizard on a background dispatcher. Each public
 * method wraps its WizardInteractor work in runWithContextAndCatch and hands back a Result.
 * startWizardFlow picks one of two orders. When the current wizard already has a serial, it
 * refreshes connection data from Sphere and checks provisioning before connecting. Otherwise it
 * connects first, which may fetch firmware and serial, and only then checks provisioning. All
 * state lives in the wizard held by WizardInteractor, so the private helpers re-read it with
 * getCurrentWizard because earlier steps update it.
 */
package com.fenletor.mezzo.wizard.useCases

import co.touchlab.kermit.Logger

import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.runWithContextAndCatch
import com.fenletor.mezzo.wizard.R
import com.fenletor.mezzo.wizard.dtos.IsWizardProvisioned
import com.fenletor.mezzo.wizard.dtos.Wizard
import com.fenletor.mezzo.wizard.enums.ProvisionStatus
import com.fenletor.mezzo.wizard.enums.WizardDeviceType
import com.fenletor.mezzo.wizard.errors.AdminOnHubAlreadyExistError
import com.fenletor.mezzo.wizard.errors.AdminOnSphereAlreadyExistError
import com.fenletor.mezzo.wizard.errors.DeviceNotFoundInLanError
import com.fenletor.mezzo.wizard.interactors.WizardInteractor

import kotlinx.coroutines.CoroutineDispatcher

class ConnectionUseCase(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val wizardInteractor: WizardInteractor,
    private val stringProvider: StringProvider
) {

    /**
     * Entry point in flow to setup device.
     * Returns whether the current wizard is provisioned.
     */
    suspend fun startWizardFlow(): Result<IsWizardProvisioned> {
        return runWithContextAndCatch(backgroundDispatcher) {
            // The serial decides the order because updateConnectionDataFromSphere requires it and
            // would throw from its requireNotNull without it.
            if (wizardInteractor.getCurrentWizard().serial != null) {

                updateConnectionDataFromSphere()

                val isProvisioned = isWizardProvisioned()
                if (isProvisioned) {

                    // A provisioned wizard gets no admin checks; it connects and then goes
                    // straight to provisionWizardUpdateAdminAndStatus.
                    connectToDeviceAndGetDeviceInfo()
                    wizardInteractor.provisionWizardUpdateAdminAndStatus()

                } else {
                    // The Sphere admin check comes before any device connection, so that conflict
                    // fails before the device is touched. The hub admin check comes after
                    // connecting.
                    if (wizardInteractor.checkIsAdminOnSphereExist()) {
                        throw AdminOnSphereAlreadyExistError()
                    }

                    // Running this before connecting means a switch to WIRELESS changes how
                    // isDataForConnectionAvailable judges the stored data in the connect that
                    // follows.
                    checkIsWiFiSetupRequired()
                    connectToDeviceAndGetDeviceInfo()

                    if (wizardInteractor.checkIsAdminOnHubExist()) {
                        throw AdminOnHubAlreadyExistError()
                    }
                }
            } else {
                // Without a serial, the device is reached first and provisioning is checked only
                // after that.
                connectToDeviceAndGetDeviceInfo()

                val isProvisioned = isWizardProvisioned()

                if (isProvisioned) {
                    wizardInteractor.provisionWizardUpdateAdminAndStatus()

                } else {
                    if (wizardInteractor.checkIsAdminOnSphereExist()) {
                        throw AdminOnSphereAlreadyExistError()
                    }

                    // Here the possible switch to WIRELESS happens after the connection, so it
                    // affects only later steps.
                    checkIsWiFiSetupRequired()

                    if (wizardInteractor.checkIsAdminOnHubExist()) {
                        throw AdminOnHubAlreadyExistError()
                    }
                }
            }

            // isWizardProvisioned stores the flag whenever it returns after finding it null, so it
            // is re-read here. A null still throws IllegalArgumentException inside the wrapped
            // block.
            IsWizardProvisioned(
                requireNotNull(wizardInteractor.getCurrentWizard().isProvisioned) {
                    "Provision status should present on this step"
                }
            )
        }
    }

    /**
     * This and the next three methods only move the interactor call onto backgroundDispatcher and
     * wrap its outcome in a Result. They make no wizard-state checks of their own.
     */
    suspend fun sendUserRequestOnSphere(): Result<Unit> {
        return runWithContextAndCatch(backgroundDispatcher) {
            wizardInteractor.sendUserRequestOnSphere()
        }
    }

    suspend fun createUnitDeviceOnSphere(): Result<Unit> {
        return runWithContextAndCatch(backgroundDispatcher) {
            wizardInteractor.createUnitDeviceOnSphere()
        }
    }

    suspend fun provisionWizardSignIn(): Result<Unit> {
        return runWithContextAndCatch(backgroundDispatcher) {
            wizardInteractor.provisionWizardSignIn()
        }
    }

    suspend fun resetHub(): Result<Unit> {
        return runWithContextAndCatch(backgroundDispatcher) {
            wizardInteractor.resetHub()
        }
    }

    /**
     * LAN search runs only when connection data is missing, and firmware and serial are fetched
     * only when either is null. The internet check and checkIsDeviceValid run after connecting on
     * every call.
     */
    private fun connectToDeviceAndGetDeviceInfo() {
        if (!isDataForConnectionAvailable()) {
            getDataForConnection()
        }

        wizardInteractor.connectToDevice()
        wizardInteractor.checkInternetOnDevice()

        if (!isDeviceFwAndSerialAvailable()) {
            wizardInteractor.getDeviceFwAndSerial()
        }

        wizardInteractor.checkIsDeviceValid()

    }

    /**
     * Uses the stored flag when present; otherwise it asks the API and stores the answer. For
     * example, PROVISION_ADMIN stores true, while NO_UNIT_DEVICE, SPHERE_USER_EXIST and EMPTY
     * store false. NO_FACTORY_UNIT_DEVICE throws with a localized message and stores nothing.
     */
    private fun isWizardProvisioned(): Boolean {
        val isProvisioned = wizardInteractor.getCurrentWizard().isProvisioned
        if (isProvisioned == null) {
            val status = wizardInteractor.checkProvisionStatus()
            Logger.i("Provisioned check. Status from Api:" + status.spec)

            return when (status) {

                ProvisionStatus.PROVISION_ADMIN -> {
                    wizardInteractor.updateWizardProvisionStatus(true)
                    true
                }
                ProvisionStatus.NO_UNIT_DEVICE,
                ProvisionStatus.SPHERE_USER_EXIST,
                ProvisionStatus.EMPTY -> {
                    wizardInteractor.updateWizardProvisionStatus(false)
                    false
                }
                ProvisionStatus.NO_FACTORY_UNIT_DEVICE -> {
                    throw IllegalStateException(stringProvider.getString(R.string.new_wizard_error_provision_no_default_device))
                }

            }
        } else {
            Logger.i("Provisioned check. Is provisioned:" + isProvisioned)
            return isProvisioned
        }
    }

    private fun isDataForConnectionAvailable(): Boolean {
        val wizard = wizardInteractor.getCurrentWizard()
        // A MEZZO in the WIRELESS flow needs only home Wi-Fi credentials, and an empty password
        // passes since only null fails. Every other case needs a non-blank ssid plus ip and port.
        return if (wizard.deviceType == WizardDeviceType.MEZZO && wizard.flowType == Wizard.WizardFlow.WIRELESS) {
            !wizard.homeWifiSsid.isNullOrBlank() && wizard.homeWifiPassword != null
        } else {
            wizard.ssid.isNotBlank() && wizard.ip != null && wizard.port != null
        }
    }

    private fun isDeviceFwAndSerialAvailable(): Boolean {
        val wizard = wizardInteractor.getCurrentWizard()
        return wizard.firmwareVersion != null && wizard.serial != null
    }

    /**
     * Try to find device in LAN.
     * If not found:
     * In case if device require WiFi setup and user connect via Ethernet,
     * update current flow to WiFi and complete flow with back passed to the beginning of the flow.
     *
     * Else populate error with relevant message to present on screen.
     */
    private fun getDataForConnection() {

        val wizard = wizardInteractor.getCurrentWizard()

        // Devices are matched by ssid alone, and the first match wins if several share it.
        val device = wizardInteractor.searchDevices().firstOrNull {
            it.ssid == wizard.ssid
        }

        if (device != null) {
            // Passes null where updateConnectionDataFromSphere passes the factory unit token from
            // Sphere.
            wizardInteractor.updateInitialData(
                device.ssid,
                device.serial,
                device.ip,
                device.port,
                null
            )

        } else {
            // Only a wired NESS_CENTRAL_GEN2 or MEZZO is switched to WIRELESS and flagged to go
            // back to the start. Other cases get the same error with isBackNeeded false.
            val isBackNeeded = if (
                (wizard.deviceType == WizardDeviceType.NESS_CENTRAL_GEN2 || wizard.deviceType == WizardDeviceType.MEZZO) &&
                wizard.flowType == Wizard.WizardFlow.WIRED
            ) {
                wizardInteractor.updateWizardType(Wizard.WizardFlow.WIRELESS)
                true
            } else {
                false
            }
            throw DeviceNotFoundInLanError(
                stringProvider.getString(
                    R.string.new_wizard_error_device_not_found_in_your_lan,
                    wizard.ssid
                ), isBackNeeded
            )
        }
    }

    /**
     * Update connection data of the current device with the data stored on Sphere.
     */
    private fun updateConnectionDataFromSphere() {
        val wizard = wizardInteractor.getCurrentWizard()
        // If Sphere returns no data, null is passed for ip, port and token.
        val data = wizardInteractor.getDeviceConnectionDataFromSphere(
            wizard.ssid,
            requireNotNull(wizard.serial) { "Serial is missing. Make sure it called in correct case" })
        wizardInteractor.updateInitialData(
            wizard.ssid,
            wizard.serial,
            data?.ip,
            data?.port,
            data?.factoryUnitToken
        )
    }

    /**
     * Check need to connect device via WiFi
     */
    private fun checkIsWiFiSetupRequired() {
        val wizard = wizardInteractor.getCurrentWizard()
        // Any non-blank home Wi-Fi SSID switches the flow to WIRELESS, whatever the device type.
        if (!wizard.homeWifiSsid.isNullOrBlank()) {
            wizardInteractor.updateWizardType(Wizard.WizardFlow.WIRELESS)
        } else if (
            wizard.flowType == Wizard.WizardFlow.WIRED &&
            listOf(
                WizardDeviceType.NESS_CENTRAL_GEN2,
                WizardDeviceType.MEZZO
            ).contains(wizard.deviceType)
            &&
            wizard.ssid == wizardInteractor.getCurrentWifiSsid()
        ) {
            // Reached only for a wired NESS_CENTRAL_GEN2 or MEZZO whose ssid equals the phone's
            // current Wi-Fi SSID. It is thrown with isBackNeeded set to true.
            throw DeviceNotFoundInLanError(
                stringProvider.getString(
                    R.string.new_wizard_error_wifi_setup_required,
                    if (wizard.ssid == wizardInteractor.getCurrentWifiSsid()) "" else " not",
                    wizard.ssid
                ), true
            )
        }
    }
}
