/*
 * An Identifier for "Unit::UserRequestChannel" that also serializes the request id as
 * user_request_id.
 */
package com.fenletor.android.mezzo.api.webSocketRequest

import com.google.gson.annotations.SerializedName

class UserRequestIdentifier(
    @SerializedName("user_request_id") val userRequestId: String
) : Identifier("Unit::UserRequestChannel")
