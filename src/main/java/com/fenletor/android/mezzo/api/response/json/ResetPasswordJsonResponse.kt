/*
 * Single-field data record; equality compares only the required id string.
 */
package com.fenletor.android.mezzo.api.response.json

data class ResetPasswordJsonResponse(val id: String) : BaseJsonResponse()
