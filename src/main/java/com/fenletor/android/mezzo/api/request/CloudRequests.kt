package com.fenletor.android.mezzo.api.request

import com.fenletor.android.mezzo.api.requester.requesters.AuthApiRequester

/** Sign-in with email and password, for a token of the given scope. */
data class AuthTokenRequest(val username: String, val password: String, val scope: AuthApiRequester.Scopes)

/** A new cloud account. */
data class SphereUserRequestModel(
    val preferredName: String?,
    val firstName: String?,
    val lastName: String?,
    val phoneNumber: String?,
    val email: String,
    val password: String,
    val passwordConfirmation: String = password,
)

data class ResetPasswordRequest(val email: String)

data class CheckResetCodeRequest(val id: String, val code: String)

data class ChangePasswordByResetCodeRequest(val id: String, val code: String, val password: String)

/** The fields of a hub to change; null fields are left as they are. */
data class UnitDevice(
    val name: String? = null,
    val isLive: Boolean? = null,
    val hubStatus: String? = null,
    val firmwareVersion: String? = null,
)

data class TimeLocation(val latitude: String, val longitude: String)

/** Changes hub [id], or the current hub when null. */
data class UpdateUnitDeviceRequest(
    val unit: UnitDevice,
    val id: String? = null,
    val location: TimeLocation? = null,
) {
    constructor(unitDevice: UnitDevice, hubSerial: String) : this(unit = unitDevice, id = hubSerial)
}

/** Registers a hub found by the set-up wizard. */
data class PostUnitDeviceRequest(val id: String, val name: String, val firmwareVersion: String)

data class UnitUser(val id: Int, val name: String, val email: String)

/** Records the hub's admin, created on the hub by the wizard. */
data class PostUnitAdminRequest(val unitDeviceId: String, val user: UnitUser)

/** The place whose time zone and daylight saving dates are asked for. */
data class GetDSTRequest(val latitude: Double, val longitude: Double)
