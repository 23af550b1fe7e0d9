package com.fenletor.android.mezzo.api.response.json

/**
 * A place's time zone ("GMT+02:00"), and its daylight saving start and end dates, null without one;
 * the place's time now and its offset from UTC in minutes ("120"), when the cloud gives them.
 */
class DaylightTimeSavingsJsonResponse(
    val timeZone: String,
    val dateStart: String?,
    val dateEnd: String?,
    val currentTime: String? = null,
    val offset: String? = null,
) : BaseJsonResponse()
