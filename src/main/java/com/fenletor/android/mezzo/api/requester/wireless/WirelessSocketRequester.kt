/*
 * Runs the hub's wireless-device and hub-user commands through the core's wireless endpoint. Most
 * are wrapped in makeEndpointRequest with a user activity type and an error handler that goes
 * through throwError. Adding a device also saves it locally with the request's values and the
 * current hub's id, and deleting one removes its local row. Detector states come from group
 * program option 8701 through the program-option requester. Hub users and the admin are mapped
 * from the core's HubUserData into HubUser; the admin is built without a local hub.
 */
package com.fenletor.android.mezzo.api.requester.wireless

import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.request.AddWirelessDeviceRequest
import com.fenletor.android.mezzo.api.requester.base.BaseRequester
import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.api.response.BaseResponse
import com.fenletor.android.mezzo.api.response.GroupProgramOptionResponse
import com.fenletor.android.mezzo.api.response.HubUserListResponse
import com.fenletor.android.mezzo.api.response.IsAdminExistResponse
import com.fenletor.android.mezzo.api.response.SignalLevelResponse
import com.fenletor.android.mezzo.api.response.WirelessDeviceResponse
import com.fenletor.android.mezzo.api.response.WirelessListResponse
import com.fenletor.android.mezzo.api.response.base.BaseNotEventResponse
import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.devices.HubUser
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.model.devices.wireless.SirenOptionValue
import com.fenletor.android.mezzo.model.types.UserType
import com.fenletor.android.mezzo.mvp.model.wizard.dto.WizardAdminDataDto
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.grouppoparser.GroupProgramOptionsEnum
import com.fenletor.mezzo_core.endpoint.Endpoint
import com.fenletor.mezzo_core.endpoint.HubUserData
import com.fenletor.mezzo_core.endpoint.factory.EndpointsFactory

class WirelessSocketRequester(
    private val hubProvider: HubProvider,
    private val poSocketRequester: IPoSocketRequester
) : BaseRequester(), IWirelessSocketRequester {

    private val endpoint = EndpointsFactory.getInstance().wirelessEndpoint

    override fun getEndpoint(): Endpoint = endpoint

    override fun getWirelessDevices(): WirelessListResponse = makeEndpointRequest(
        body = { WirelessListResponse(endpoint.devices.toMutableList()) },
        errorHandler = { throwError(it, "Failed to get the wireless devices") },
        activity = UserActivityType.MEZZO_GET_WIRELESS_DEVICES
    )

    /**
     * The device is built from the hub's answer, then txid, siren option, room and group are
     * overwritten with the request's values. The hub id is set before saving. The response also
     * carries the hub's type, detector flag and option as a patch.
     */
    override fun addWirelessDevice(request: AddWirelessDeviceRequest): WirelessDeviceResponse = makeEndpointRequest(
        body = {
            val data = with(request) { endpoint.addDevice(name, txid, type, option, roomId, groupId, radioSirenOption) }
            val device = WirelessDevice.fromCoreData(data).apply {
                txid = request.txid
                // The siren option is an index into SirenOptionValue, so 1 gives the second entry.
                // An index out of range, or none in the request, leaves it null.
                sirenOption = request.radioSirenOption?.let { SirenOptionValue.entries.getOrNull(it) }
                roomId = request.roomId
                groupId = request.groupId
                mezzoId = hubProvider.requireHub().id
            }
            device.updateDb()
            WirelessDeviceResponse(device, WirelessDeviceResponse.Patch(data.type, data.isDetector, data.option))
        },
        errorHandler = { throwError(it, "Failed to add the wireless device ${request.txid}") },
        activity = UserActivityType.MEZZO_ADD_WIRELESS_DEVICE
    )

    /**
     * The number is passed through keyEncoding before it reaches the hub. A missing type or option
     * is sent as 0, and a missing siren option as null.
     */
    override fun changeWirelessDevice(device: WirelessDevice): BaseResponse = makeEndpointRequest(
        body = {
            endpoint.changeDevice(
                WirelessDevice.keyEncoding(device.number), device.name, device.roomId, device.groupId,
                device.wirelessType?.ordinal ?: 0, device.wirelessOption?.code ?: 0, device.sirenOption?.ordinal
            )
            BaseNotEventResponse()
        },
        errorHandler = { throwError(it, "Failed to change the wireless device ${device.number}") },
        activity = UserActivityType.MEZZO_EDIT_WIRELESS_DEVICE
    )

    override fun deleteWirelessDevice(number: Int): BaseResponse = makeEndpointRequest(
        body = {
            endpoint.deleteDevice(WirelessDevice.keyEncoding(number))
            hubProvider.hub?.id?.let {
                // The local row is deleted only if the hub call returned and a current hub is
                // known; with no hub, the device is removed on the hub alone.
                cupboard.delete(MezzoContentProvider.CONTENT_URI_WIRELESS_DEVICES, "mezzo_id = ? AND number = ?", it.toString(), number.toString())
            }
            BaseNotEventResponse()
        },
        errorHandler = { throwError(it, "Failed to delete the wireless device $number") },
        activity = UserActivityType.MEZZO_REMOVE_WIRELESS_DEVICE
    )

    /**
     * The level is returned together with the device's local id and detector flag.
     */
    override fun getSignalLevel(device: WirelessDevice): SignalLevelResponse = makeEndpointRequest(
        body = { SignalLevelResponse(endpoint.getSignalLevel(WirelessDevice.keyEncoding(device.number)), device.id, device.isDetector) },
        errorHandler = { throwError(it, "Failed to get the signal level of ${device.number}") },
        activity = UserActivityType.MEZZO_GET_SIGNAL_LEVEL
    )

    override fun updateDetectorsState(): GroupProgramOptionResponse = poSocketRequester.getGroupPo(GroupProgramOptionsEnum.PO8701)

    /** The hub reports the detectors' states together; [device]'s is among them. */
    override fun updateSingleDetectorState(device: WirelessDevice): GroupProgramOptionResponse = updateDetectorsState()

    override fun getHubUsers(): HubUserListResponse = makeEndpointRequest(
        body = { HubUserListResponse(endpoint.users.map { it.toHubUser() }) },
        errorHandler = { throwError(it, "Failed to get the hub's users") },
        activity = UserActivityType.MEZZO_GET_USERS
    )

    override fun checkExistenceOfAdmin(): IsAdminExistResponse = makeEndpointRequest(
        body = { IsAdminExistResponse(endpoint.isAdminExist) },
        errorHandler = { throwError(it, "Failed to check the hub's admin") },
        activity = UserActivityType.MEZZO_GET_ADMIN
    )

    /**
     * getAdmin and updateAdmin wrap the HubUser in AdminResponse for makeEndpointRequest and read
     * it back out afterwards.
     */
    override fun getAdmin(): HubUser = makeEndpointRequest(
        body = { AdminResponse(endpoint.admin.toAdmin()) },
        errorHandler = { throwError(it, "Failed to get the hub's admin") },
        activity = UserActivityType.MEZZO_GET_ADMIN
    ).admin

    override fun updateAdmin(admin: WizardAdminDataDto): HubUser {
        // Destructuring takes the DTO's first two components as the admin's name and code.
        val (name, code) = admin
        return makeEndpointRequest(
            body = { AdminResponse(endpoint.setAdmin(name, code).toAdmin()) },
            errorHandler = { throwError(it, "Failed to set the hub's admin") },
            activity = UserActivityType.MEZZO_SET_ADMIN
        ).admin
    }

    private class AdminResponse(val admin: HubUser) : BaseNotEventResponse()

    /**
     * A hub user keeps the hub's id, name and pin, with its role mapped to a UserType.
     */
    private fun HubUserData.toHubUser() = HubUser(id, name, pin, userType())

    /** The admin the wizard reads or sets, on a hub that is not stored yet. */
    private fun HubUserData.toAdmin() =
        HubUser().also { it.idOnHub = id; it.prefName = name; it.pin = pin; it.role = userType() }

    /**
     * Picks the first UserType whose spec equals the hub's role, or UNKNOWN when none matches, so
     * an unexpected role never throws.
     */
    private fun HubUserData.userType() = UserType.entries.firstOrNull { it.spec == role } ?: UserType.UNKNOWN
}
