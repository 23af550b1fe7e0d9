package com.fenletor.android.mezzo.api.requester.client

import com.fenletor.android.mezzo.api.requester.base.BaseApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.AuthApiRequester
import com.fenletor.android.mezzo.model.SecureData
import com.fenletor.android.mezzo.utils.ILoggable
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Answers a 401 to a call that carried an access token: refreshes the token pair with the stored
 * refresh token and sends the call again with the new access token, once.
 */
class SphereAuthenticator : Authenticator, ILoggable {

    override fun authenticate(route: Route?, response: Response): Request? {
        val sentToken = response.request.header(BaseApiRequester.HEADER_ACCESS_TOKEN) ?: return null
        // A retried call that is refused again is not retried a second time.
        if (response.priorResponse != null) return null
        val token = synchronized(this) {
            val current = SecureData.instance.accessToken
            if (current != null && current != sentToken) {
                // Another call refreshed the token meanwhile.
                current
            } else {
                val refreshToken = SecureData.instance.refreshToken ?: return null
                try {
                    AuthApiRequester.refreshAuthToken(refreshToken).accessToken
                } catch (e: Exception) {
                    log("Token refresh failed", e)
                    return null
                }
            }
        }
        return response.request.newBuilder()
            .header(BaseApiRequester.HEADER_ACCESS_TOKEN, token)
            .build()
    }
}
