/*
 * Maps the JSON overview of a user's devices and premium status to an optional PremiumGrant. Gson
 * fills the nested data classes by their serialized names. toPremiumGrant then merges the devices
 * in the owned grant with linked devices that have premium access, matching them by serial number
 * so that no device is counted twice.
 */
package com.fenletor.android.mezzo.api.response.json

import com.google.gson.annotations.SerializedName
import com.fenletor.android.mezzo.api.model.UnitDevice
import com.fenletor.android.mezzo.api.response.json.userRequests.UserRequest
import com.fenletor.android.mezzo.model.PremiumGrant

data class UnitDevicesOverviewJsonResponse(
    @SerializedName("premium")
    val premium: Premium,
    @SerializedName("linked_devices")
    val linkedDevices: List<UnitDevice>,
    @SerializedName("creator_devices")
    val creatorDevices: List<UnitDevice>,
    @SerializedName("user_requests")
    val userRequests: List<UserRequest>
) : BaseJsonResponse() {

    fun toPremiumGrant(): PremiumGrant? {
        val ownedGrant = premium.ownedGrant
        // Lets the code look up each owned device's premium source by serial; if two linked
        // devices share a serial, the later one in the list wins.
        val linkedDevicesBySerial = linkedDevices.associateBy { it.serialNumber }

        // Owned devices without a serial are dropped from this set, so they never exclude a linked
        // device below.
        val ownedSerialNumbers = ownedGrant?.unitDevices
            ?.mapNotNull { it.serialNumber }
            ?.toSet()
            ?: emptySet()

        // Each owned device is flagged true and takes its premium source from the linked device
        // with the same serial, or null if none matches.
        val activeDevices = ownedGrant?.unitDevices
            ?.map { ownedDevice ->
                val linkedDevice = linkedDevicesBySerial[ownedDevice.serialNumber]
                PremiumGrant.UnitDevice(
                    ownedDevice.name,
                    ownedDevice.serialNumber,
                    linkedDevice?.premiumAccess?.source,
                    true
                )
            }
            .orEmpty()

        // Linked devices with premium access that are not already part of the owned grant
        val linkedActiveDevices = linkedDevices
            .mapNotNull { linkedDevice ->
                val premiumAccess = linkedDevice.premiumAccess
                // Skips linked devices that are already owned or have no premium access; the rest
                // are flagged false.
                if (linkedDevice.serialNumber in ownedSerialNumbers || premiumAccess == null) {
                    null
                } else {
                    PremiumGrant.UnitDevice(
                        linkedDevice.name,
                        linkedDevice.serialNumber,
                        premiumAccess.source,
                        false
                    )
                }
            }

        val unitDevices = activeDevices + linkedActiveDevices
        return when {
            ownedGrant != null -> {
                PremiumGrant(
                    ownedGrant.active,
                    ownedGrant.effectiveDeviceEntitlementsLimit,
                    unitDevices
                )
            }
            // Without an owned grant, linked premium devices alone give an active grant with limit
            // 0; for example, two such devices give PremiumGrant(true, 0, both devices).
            unitDevices.isNotEmpty() -> {
                PremiumGrant(
                    true,
                    0,
                    unitDevices
                )
            }
            else -> null
        }
    }

    data class Premium(
        @SerializedName("owned_grant")
        val ownedGrant: OwnedGrant?
    )

    data class OwnedGrant(
        val active: Boolean,
        @SerializedName("effective_device_entitlements_limit")
        val effectiveDeviceEntitlementsLimit: Int?,
        @SerializedName("unit_devices")
        val unitDevices: List<GrantUnitDevice>
    )

    data class GrantUnitDevice(
        val name: String?,
        @SerializedName("serial_number")
        val serialNumber: String?
    )
}
