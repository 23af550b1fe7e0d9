package com.fenletor.android.mezzo.androidService.alert

import android.location.Location
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.appContext
import com.fenletor.android.mezzo.helper.AlertHelper

/**
 * The text of the health alert SMS: the user's alert message, then where the phone is (the address
 * and a map link) once they are known.
 */
class SmsBuilder {
    private var location: Location? = null
    private var address: String = ""

    fun setLocation(location: Location?) {
        this.location = location
    }

    fun setAddress(address: String) {
        this.address = address
    }

    fun buildMessage(onBuilt: (String) -> Unit) {
        val text = buildString {
            append(AlertHelper.getMessage()?.takeIf { it.isNotBlank() } ?: appContext.getString(R.string.alert_msg_1))
            if (address.isNotBlank()) append("\n").append(address)
            location?.let { append("\nhttps://maps.google.com/?q=${it.latitude},${it.longitude}") }
        }
        onBuilt(text)
    }
}
