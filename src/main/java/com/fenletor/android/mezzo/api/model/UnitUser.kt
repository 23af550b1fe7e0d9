package com.fenletor.android.mezzo.api.model

import com.fenletor.android.mezzo.model.types.UserType
import java.io.Serializable

/**
 * The signed-in user's account on one hub: its number on the hub, name, role and pin code.
 */
data class UnitUser(
    val number: Long,
    val name: String,
    var role: UserType,
    val code: String,
) : Serializable {
    /** From the hub wizard's user data, whose number and role are Ints. */
    constructor(number: Int, name: String, role: Int, code: String) :
        this(number.toLong(), name, UserType.fromCoreCode(role), code)

    val isAdmin: Boolean get() = role == UserType.ADMIN
    val isSubAdmin: Boolean get() = role == UserType.SUB_ADMIN
}
