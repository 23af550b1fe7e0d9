/*
 * Data record of a numeric number and required name, role and code strings.
 */
package com.fenletor.android.mezzo.api.response.json

data class PostUnitAdminJsonResponse (
        val number: Long,
        val name: String,
        val role: String,
        val code: String
) : BaseJsonResponse()
