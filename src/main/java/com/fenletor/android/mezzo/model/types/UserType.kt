package com.fenletor.android.mezzo.model.types

import com.fenletor.android.mezzo.api.utils.Deserializer

/** A user's role on a hub; spec is the hub's and cloud's name for it. */
enum class UserType(val spec: String, val title_2: String) {
    UNKNOWN("unknown", "Unknown"),
    NO_ACCESS("no_access", "No access"),
    ADMIN("admin", "Admin"),
    SUB_ADMIN("sub_admin", "Sub-admin"),
    GUEST("guest", "Guest"),
    FAMILY("family", "Family");

    /** The role's number in the hub wizard's user data (its place in this list). */
    val coreCode: Int get() = ordinal

    /** Reads the cloud's role names ("admin", "guest", …) in the cloud's JSON (registered in simpleGson). */
    companion object : Deserializer<UserType> {
        @JvmStatic
        override fun getBySpec(spec: String): UserType = values().firstOrNull { it.spec == spec } ?: UNKNOWN

        fun fromCoreCode(code: Int): UserType = entries.getOrNull(code) ?: UNKNOWN
    }
}
