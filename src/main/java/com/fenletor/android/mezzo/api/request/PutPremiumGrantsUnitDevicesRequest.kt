/*
 * Gson request body carrying the device serial numbers as serial_numbers.
 */
package com.fenletor.android.mezzo.api.request

import com.google.gson.annotations.SerializedName

internal class PutPremiumGrantsUnitDevicesRequest(
    @SerializedName("serial_numbers") val serialNumbers: List<String>,
)
