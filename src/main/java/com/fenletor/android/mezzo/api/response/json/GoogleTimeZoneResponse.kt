/*
 * Holds a time zone lookup reply: offsets, status, zone id and name.
 */
package com.fenletor.android.mezzo.api.response.json

import com.google.gson.annotations.SerializedName

/**
 * Each annotated key equals its property name, fixing the JSON keys if properties are renamed.
 */
data class GoogleTimeZoneResponse(
        @SerializedName("dstOffset")
        val dstOffset: Int,
        @SerializedName("rawOffset")
        val rawOffset: Int,
        @SerializedName("status")
        val status: String,
        @SerializedName("timeZoneId")
        val timeZoneId: String,
        @SerializedName("timeZoneName")
        val timeZoneName: String
) : BaseJsonResponse()
