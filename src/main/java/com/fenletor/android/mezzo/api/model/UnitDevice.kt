package com.fenletor.android.mezzo.api.model

import com.fenletor.android.mezzo.api.request.HubActivationStatus
import com.google.gson.annotations.SerializedName

/**
 * A hub as the cloud knows it.
 */
data class UnitDevice(
    @SerializedName("serial_number") val serialNumber: String,
    val ssid: String,
    val name: String? = null,
    val token: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val locationSyncEnabled: Boolean = false,
    val timeSyncEnabled: Boolean = false,
    val homeWifiSsids: List<String> = emptyList(),
    val firmwareVersion: String? = null,
    val activation: HubActivationStatus? = null,
    val wizardStatus: WizardStatus? = null,
    val unitUser: UnitUser? = null,
    val premiumAccess: PremiumAccess? = null,
)
