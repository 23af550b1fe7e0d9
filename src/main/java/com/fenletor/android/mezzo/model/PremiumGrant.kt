/*
 * Premium access state with its list of unit devices; toDbPremiumGrant copies it into a
 * PremiumGrantDb row so it can be stored.
 */
package com.fenletor.android.mezzo.model

import com.fenletor.android.mezzo.api.model.PremiumAccessSource

data class PremiumGrant(
    val active: Boolean,
    val effectiveDeviceEntitlementsLimit: Int?,
    val unitDevices: List<UnitDevice>,
) {
    data class UnitDevice(
        val name: String?,
        val serialNumber: String?,
        val premiumAccessSource: PremiumAccessSource? = null,
        val addedByCurrentUser: Boolean = false,
    )

    /**
     * Filtered again on every read, so it is empty when no device has addedByCurrentUser set.
     */
    val devicesAddedByCurrentUser: List<UnitDevice> get() = unitDevices.filter { it.addedByCurrentUser }

    fun toDbPremiumGrant(): PremiumGrantDb {
        return PremiumGrantDb().also {
            it.isActive = active
            // A null limit is stored as 0, so null and 0 end up stored the same way.
            it.deviceLimit = effectiveDeviceEntitlementsLimit ?: 0
            it.devices = unitDevices
        }
    }
}
