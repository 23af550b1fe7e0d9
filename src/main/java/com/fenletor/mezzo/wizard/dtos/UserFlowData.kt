package com.fenletor.mezzo.wizard.dtos

import java.io.Serializable

/** A user's (not admin's) wizard: the join request sent and the cloud's statuses, by their names. */
data class UserFlowData(
    val userRequestId: String,
    val hubActivationStatus: String,
    val userRequestStatus: String,
) : Serializable
