/*
 * Converts user roles between lowercase string specs, the sphereUsers domain UserType and the
 * model.types UserType. getBySpec parses a spec, toUserType and fromUserType convert both ways
 * with the domain type, and toNewUserType maps one way only to the other type.
 */
package com.fenletor.android.mezzo.feature.users.storage

import com.fenletor.android.mezzo.api.utils.Deserializer
import com.fenletor.mezzo.sphereUsers.domain.model.UserType

enum class MezzoUserType {
    UNKNOWN,
    NO_ACCESS,
    ADMIN,
    SUB_ADMIN,
    GUEST,
    FAMILY;

    fun toUserType(): UserType = when (this) {
        UNKNOWN -> UserType.UNKNOWN
        NO_ACCESS -> UserType.NO_ACCESS
        ADMIN -> UserType.ADMIN
        SUB_ADMIN -> UserType.SUB_ADMIN
        GUEST -> UserType.GUEST
        FAMILY -> UserType.FAMILY
    }

    /**
     * UNKNOWN maps to NO_ACCESS, so both give the same result and can't be told apart afterwards.
     */
    fun toNewUserType(): com.fenletor.android.mezzo.model.types.UserType = when (this) {
        UNKNOWN -> com.fenletor.android.mezzo.model.types.UserType.NO_ACCESS
        NO_ACCESS -> com.fenletor.android.mezzo.model.types.UserType.NO_ACCESS
        ADMIN -> com.fenletor.android.mezzo.model.types.UserType.ADMIN
        SUB_ADMIN -> com.fenletor.android.mezzo.model.types.UserType.SUB_ADMIN
        GUEST -> com.fenletor.android.mezzo.model.types.UserType.GUEST
        FAMILY -> com.fenletor.android.mezzo.model.types.UserType.FAMILY
    }

    companion object : Deserializer<MezzoUserType> {
        /**
         * Matching is exact and case-sensitive, so a spec such as "Admin" throws
         * IllegalArgumentException.
         */
        override fun getBySpec(spec: String): MezzoUserType = when (spec) {
            "family" -> FAMILY
            "unknown" -> UNKNOWN
            "sub_admin" -> SUB_ADMIN
            "admin" -> ADMIN
            "guest" -> GUEST
            "no_access" -> NO_ACCESS
            else -> throw IllegalArgumentException("Invalid input string data: $spec")
        }

        /**
         * This is the exact inverse of toUserType, so a round trip through the domain type keeps
         * every value.
         */
        fun fromUserType(type: UserType): MezzoUserType = when (type) {
            UserType.NO_ACCESS -> NO_ACCESS
            UserType.ADMIN -> ADMIN
            UserType.SUB_ADMIN -> SUB_ADMIN
            UserType.GUEST -> GUEST
            UserType.FAMILY -> FAMILY
            UserType.UNKNOWN -> UNKNOWN
        }
    }
}
