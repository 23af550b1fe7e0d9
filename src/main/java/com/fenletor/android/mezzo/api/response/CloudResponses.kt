package com.fenletor.android.mezzo.api.response

import com.fenletor.android.mezzo.api.model.IconResponse
import com.fenletor.android.mezzo.api.model.UnitDevice
import com.fenletor.android.mezzo.api.response.base.BaseNotEventResponse
import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse
import com.fenletor.android.mezzo.api.response.json.contacts.UserContact
import com.fenletor.android.mezzo.api.response.json.entitiesOrder.OrderedEntity
import com.fenletor.android.mezzo.api.response.json.userRequests.UserRequestsJsonResponse
import com.fenletor.android.mezzo.model.Wizard
import com.fenletor.android.mezzo.model.devices.zw.notification.ZWaveNotificationReceivedEvent

/** The user's hubs, as the cloud lists them: `{"unit_devices": [...]}`. */
class UnitDevicesListResponse(val unitDevices: MutableList<UnitDevice>) : BaseResponse() {
    override fun getCode(): Int = 75
}

/** One hub, as the cloud sends it: `{"unit_device": {...}}`. */
class UnitDeviceResponse(val unitDevice: UnitDevice) : BaseResponse() {
    override fun getCode(): Int = 76
}

/** The unfinished set-up wizards built from the cloud's hubs and join requests. */
class WizardSyncResponse(val wizards: MutableList<Wizard>) : BaseResponse() {
    override fun getCode(): Int = 77
}

/** A join request whose status changed. */
class UserRequestResponse(val userRequest: UserRequestsJsonResponse.UserRequest) : BaseResponse() {
    override fun getCode(): Int = 78
}

/** The user's order of the current hub's devices. */
class DevicesOrderResponse(val list: List<OrderedEntity>) : BaseNotEventResponse()

/** The user's order of the current hub's scenes. */
class ScenesOrderListResponse(val list: List<OrderedEntity>) : BaseNotEventResponse()

/** The current hub's alert contacts. */
class ContactsListResponse(val list: List<UserContact>) : BaseNotEventResponse()

/** The icons the user chose for the current hub's devices. */
class GetDevicesIconsResponse(val icons: Icons) : BaseNotEventResponse() {
    class Icons(val zwaveIcons: List<IconResponse> = emptyList(), val twrIcons: List<IconResponse> = emptyList()) : BaseJsonResponse()
}

/** The last notification of each Z-Wave device of the current hub. */
class GetZWaveNotificationsResponse(val response: Notifications) : BaseNotEventResponse() {
    class Notifications(val zwaveDevices: List<Device> = emptyList()) : BaseJsonResponse()

    class Device(val number: Int, val lastEvent: ZWaveNotificationReceivedEvent?)
}
