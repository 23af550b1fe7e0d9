package com.fenletor.android.mezzo.api.response.json

import com.fenletor.android.mezzo.api.model.UnitDevice
import com.fenletor.android.mezzo.api.response.json.userRequests.UserRequestStatus

/** A hub the cloud changed or created: `{"unit_device": {...}}`. */
data class UnitDeviceJsonResponse(val unitDevice: UnitDevice) : BaseJsonResponse()

/** A message of the cloud web socket's hub activation channel. */
data class HubActivationJsonResponse(val identifier: String?, val message: Message?) {
    data class Message(val activation: String?)
}

/** A message of the cloud web socket's user request channel. */
data class UserRequestStatusJsonResponse(val identifier: String?, val message: Message?) {
    data class Message(val id: Int, val status: UserRequestStatus?)
}
