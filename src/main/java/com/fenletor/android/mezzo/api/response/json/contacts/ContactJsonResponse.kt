/*
 * Wraps a single UserContact as a JSON response built on BaseJsonResponse.
 */
package com.fenletor.android.mezzo.api.response.json.contacts

import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse

data class ContactJsonResponse(
    val userContact: UserContact
) : BaseJsonResponse()
