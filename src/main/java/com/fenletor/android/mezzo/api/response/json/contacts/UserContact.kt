package com.fenletor.android.mezzo.api.response.json.contacts

/** An alert contact of the current hub on the cloud. */
data class UserContact(val id: Long, val preferredName: String, val phoneNumber: String)
