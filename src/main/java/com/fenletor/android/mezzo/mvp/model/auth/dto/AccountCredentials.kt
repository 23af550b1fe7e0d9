package com.fenletor.android.mezzo.mvp.model.auth.dto

/**
 * The email and password the user signed in with.
 */
data class AccountCredentials(val login: String, val password: String)
