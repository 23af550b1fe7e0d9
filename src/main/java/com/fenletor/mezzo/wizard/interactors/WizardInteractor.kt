/*
 * Declares the blocking operations the hub set-up wizard calls: reading and changing the current
 * wizard, finding and connecting to the hub, and checking or updating the hub and the cloud. Most
 * steps take no arguments and return nothing, so they act on the current wizard and report failure
 * only by throwing. This interface enforces no order of calls.
 */
package com.fenletor.mezzo.wizard.interactors

import com.fenletor.mezzo.wizard.dtos.ConnectionData
import com.fenletor.mezzo.wizard.dtos.Device
import com.fenletor.mezzo.wizard.dtos.Location
import com.fenletor.mezzo.wizard.dtos.UserFlowUiData
import com.fenletor.mezzo.wizard.dtos.WiFi
import com.fenletor.mezzo.wizard.dtos.Wizard
import com.fenletor.mezzo.wizard.dtos.WizardInitialData
import com.fenletor.mezzo.wizard.enums.ProvisionStatus
import com.fenletor.mezzo.wizard.enums.WizardDeviceType
import java.util.Calendar

/** Everything the wizard asks of the app: the hub, the cloud and the stored wizard. Calls block. */
interface WizardInteractor {
    /**
     * The result is nullable, like Wizard.isProvisioned, so callers must handle the unset case.
     */
    fun isWizardProvisioned(): Boolean?
    fun getCurrentWifiSsid(): String
    fun getGoogleMapApiKey(): String
    fun getDeviceLocation(): Location
    fun getDeviceType(): WizardDeviceType
    fun getUserName(): String
    fun isWizardInProgress(): Boolean
    fun startWizardAndDropCurrentConnection()
    fun setWizardProgress(isWizardInProgress: Boolean)
    fun leaveWizard()
    /**
     * Two overloads start a wizard: one from a hub found by searchDevices, and one from QR or
     * manual input, whose port is still a String.
     */
    fun initWizardWithData(device: Device)
    fun initWizardWithData(initialData: WizardInitialData)
    fun updateInitialData(ssid: String, serial: String?, ip: String?, port: Int?, factoryUnitToken: String?)
    fun getCurrentWizard(): Wizard
    /**
     * A null result means there is no stored wizard to continue.
     */
    fun getWizardForRestore(deviceSsid: String, deviceSerial: String?): Wizard?
    fun searchDevices(): List<Device>
    fun cancelSearch()
    fun searchWifis(): List<WiFi>
    fun connectToDevice()
    fun connectToDeviceWiFi()
    /**
     * The returned fields may all be null, as when the hub is offline.
     */
    fun getDeviceConnectionDataFromSphere(deviceSsid: String, deviceSerial: String): ConnectionData
    fun getDeviceFwAndSerial()
    fun checkHasDeviceAlreadyBeenAdded(deviceSsid: String): Boolean
    fun checkIsAdminOnSphereExist(): Boolean
    fun checkIsAdminOnHubExist(): Boolean
    fun checkInternetOnDevice()
    fun createUnitDeviceOnSphere()
    fun getAddressByLocation(location: Location): String
    fun getCalendar(location: Location): Calendar
    fun getUserFlowUiData(): UserFlowUiData
    fun updateLocationOnSphere(location: Location)
    fun updateAdminOnHub()
    fun updateAdminOnSphere()
    fun sendUserRequestOnSphere()
    fun updateTimeLocationOnHub()
    fun signInToHub()
    fun syncWizardDataWithSphereAndSetCurrentHub()
    fun addTrustedWifiOnSphere()
    fun runSyncAll()
    fun updateDeviceLocation(location: Location)
    fun restoreWizard(wizard: Wizard)
    fun deleteWizard()
    fun resetHub()
    /**
     * Returns one of the five ProvisionStatus values.
     */
    fun checkProvisionStatus(): ProvisionStatus
    fun provisionWizardUpdateAdminAndStatus()
    fun provisionWizardSignIn()
    /**
     * Switches the current wizard between WIRED and WIRELESS.
     */
    fun updateWizardType(type: Wizard.WizardFlow)
    fun updateHomeWifiData(wifiSsid: String, wifiPassword: String, is5g: Boolean)
    fun updateWizardProvisionStatus(isProvisioned: Boolean)
    fun startUserRequestService()
    fun onRequestApproved(wizard: Wizard)
    fun checkIsDeviceValid()
}
