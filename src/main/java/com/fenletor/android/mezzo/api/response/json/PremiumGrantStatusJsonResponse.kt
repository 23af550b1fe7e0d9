/*
 * Holds the Gson-mapped body of a premium grant status reply and converts it into the app's
 * PremiumGrant model. Only the active flag, the effective device limit and each unit device's name
 * and serial number reach the model.
 */
package com.fenletor.android.mezzo.api.response.json

import com.google.gson.annotations.SerializedName
import com.fenletor.android.mezzo.model.PremiumGrant

data class PremiumGrantStatusJsonResponse(
    @SerializedName("premium_grant")
    val premiumGrant: DirectGrant?,
) : BaseJsonResponse() {
    /**
     * Mirrors the premium_grant JSON object; the configured device limit is parsed but only the
     * effective limit is passed on.
     */
    data class DirectGrant(
        val id: Int,
        val active: Boolean,
        val currency: String?,
        @SerializedName("days_left")
        val daysLeft: Int?,
        @SerializedName("configured_device_entitlements_limit")
        val configuredDeviceEntitlementsLimit: Int?,
        @SerializedName("effective_device_entitlements_limit")
        val effectiveDeviceEntitlementsLimit: Int?,
        @SerializedName("expires_at")
        val expiresAt: String?,
        @SerializedName("localized_price")
        val localizedPrice: String?,
        val price: String?,
        @SerializedName("store_sku_id")
        val storeSkuId: Int?,
        @SerializedName("unit_devices")
        val unitDevices: List<UnitDevice>
    )

    data class UnitDevice(
        val id: Int,
        val name: String?,
        @SerializedName("serial_number")
        val serialNumber: String?,
        @SerializedName("user_type")
        val userType: String?,
    )

    /**
     * Returns null when the reply had no premium_grant object; otherwise maps unit devices one to
     * one in list order, so an empty list stays empty.
     */
    fun toPremiumGrant(): PremiumGrant? {
        return premiumGrant?.let { premiumGrant ->
            PremiumGrant(
                premiumGrant.active,
                premiumGrant.effectiveDeviceEntitlementsLimit,
                premiumGrant.unitDevices.map { unitDevice ->
                    PremiumGrant.UnitDevice(
                        unitDevice.name,
                        unitDevice.serialNumber,
                    )
                },
            )
        }
    }
}
