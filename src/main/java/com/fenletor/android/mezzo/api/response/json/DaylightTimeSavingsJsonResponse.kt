package com.fenletor.android.mezzo.api.response.json

/** A place's time zone ("GMT+02:00"), and its daylight saving start and end dates, null without one. */
class DaylightTimeSavingsJsonResponse(val timeZone: String, val dateStart: String?, val dateEnd: String?) : BaseJsonResponse()
