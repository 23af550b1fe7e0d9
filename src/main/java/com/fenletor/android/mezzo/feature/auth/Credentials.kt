package com.fenletor.android.mezzo.feature.auth

import com.fenletor.android.mezzo.model.SecureData
import com.fenletor.mezzocommon.restClient.credentials.Credentials

/**
 * The token pair the REST clients use, read from [SecureData], so both clients share one pair.
 */
internal fun fetchCredentials(): Credentials =
    Credentials(SecureData.instance.accessToken.orEmpty(), SecureData.instance.refreshToken.orEmpty())

internal fun storeCredentials(credentials: Credentials) {
    SecureData.instance.accessToken = credentials.accessToken
    SecureData.instance.refreshToken = credentials.refreshToken
    SecureData.instance.updateDb()
}
