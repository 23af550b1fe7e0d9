package com.fenletor.android.mezzo.api.requester.wireless

import com.fenletor.android.mezzo.api.request.AddWirelessDeviceRequest
import com.fenletor.android.mezzo.api.response.BaseResponse
import com.fenletor.android.mezzo.api.response.GroupProgramOptionResponse
import com.fenletor.android.mezzo.api.response.HubUserListResponse
import com.fenletor.android.mezzo.api.response.IsAdminExistResponse
import com.fenletor.android.mezzo.api.response.SignalLevelResponse
import com.fenletor.android.mezzo.api.response.WirelessDeviceResponse
import com.fenletor.android.mezzo.api.response.WirelessListResponse
import com.fenletor.android.mezzo.model.devices.HubUser
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.mvp.model.wizard.dto.WizardAdminDataDto

/** The hub's wireless devices and users. */
interface IWirelessSocketRequester {
    fun getWirelessDevices(): WirelessListResponse

    /** Learns the device on the hub and stores it; the response's model has its local id. */
    fun addWirelessDevice(request: AddWirelessDeviceRequest): WirelessDeviceResponse

    /** Sends the device's name, room and group to the hub. */
    fun changeWirelessDevice(device: WirelessDevice): BaseResponse

    fun deleteWirelessDevice(number: Int): BaseResponse

    fun getSignalLevel(device: WirelessDevice): SignalLevelResponse

    /** The sealed states of every detector (group option 8701), to process. */
    fun updateDetectorsState(): GroupProgramOptionResponse

    fun updateSingleDetectorState(device: WirelessDevice): GroupProgramOptionResponse

    fun getHubUsers(): HubUserListResponse

    fun checkExistenceOfAdmin(): IsAdminExistResponse

    fun getAdmin(): HubUser

    /** Names the hub's admin after the app's user and gives it the wizard's code. */
    fun updateAdmin(admin: WizardAdminDataDto): HubUser
}
