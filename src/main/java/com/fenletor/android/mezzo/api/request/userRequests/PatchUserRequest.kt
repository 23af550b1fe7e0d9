package com.fenletor.android.mezzo.api.request.userRequests

/** Sets the status ("sent", "approved", ...) of a request to join a hub. */
data class PatchUserRequest(val id: String, val status: String)
