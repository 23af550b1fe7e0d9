package com.fenletor.android.mezzo.api.response

import com.fenletor.android.mezzo.api.model.UnitDevice
import com.fenletor.android.mezzo.api.response.json.userRequests.UserRequestsJsonResponse
import com.fenletor.android.mezzo.model.Wizard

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
