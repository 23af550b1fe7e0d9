package com.fenletor.android.mezzo.api.model

import com.fenletor.android.mezzo.model.types.UserType
import java.io.Serializable

/**
 * The signed-in user's account on one hub: its number on the hub, name, role and pin code.
 */
data class UnitUser(
    val number: Long,
    val name: String,
    val role: UserType,
    val code: String,
) : Serializable
