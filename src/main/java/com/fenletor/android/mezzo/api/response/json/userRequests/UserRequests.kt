package com.fenletor.android.mezzo.api.response.json.userRequests

import com.fenletor.android.mezzo.api.model.UnitDevice
import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse
import com.fenletor.android.mezzo.api.utils.Deserializer
import com.google.gson.annotations.SerializedName

/** Where a request to join a hub stands. */
enum class UserRequestStatus(val spec: String) {
    @SerializedName("sent") SENT("sent"),
    @SerializedName("approved") APPROVED("approved"),
    @SerializedName("rejected") REJECTED("rejected"),
    @SerializedName("deleted") DELETED("deleted");

    companion object : Deserializer<UserRequestStatus> {
        override fun getBySpec(spec: String): UserRequestStatus =
            entries.first { it.spec.equals(spec, ignoreCase = true) }
    }

    fun toSpecString(): String = spec
}

/** The signed-in user's request to join the hub [unitDevice]. */
data class UserRequest(
    val id: String,
    val status: UserRequestStatus,
    val unitDevice: UnitDevice,
) : BaseJsonResponse()

/** The signed-in user's join requests, as the sync stores them. */
data class UserRequestsJsonResponse(val userRequests: List<UserRequest>) : BaseJsonResponse() {
    data class UserRequest(
        val id: Long,
        val status: String,
        val unitDevice: UnitDevice,
    )
}

/** The signed-in user's join requests. */
data class UserRequestListJsonResponse(val userRequests: List<UserRequest>) : BaseJsonResponse()

/** The answer to a new join request. */
data class CreateUserRequestJsonResponse(val userRequest: UserRequest) : BaseJsonResponse()
