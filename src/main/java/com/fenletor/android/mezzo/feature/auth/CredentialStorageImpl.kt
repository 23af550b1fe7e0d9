/*
 * Implements CredentialsStorage by running each credential read and write on the injected
 * background dispatcher, so suspending callers wait for the storage work without running it on
 * their own thread.
 */
package com.fenletor.android.mezzo.feature.auth

import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzocommon.restClient.credentials.Credentials
import com.fenletor.mezzocommon.restClient.credentials.CredentialsStorage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class CredentialStorageImpl(private val backgroundDispatcher: CoroutineDispatcher): CredentialsStorage, ILoggable {
    override suspend fun getCredentials(): Credentials = withContext(backgroundDispatcher) {
        fetchCredentials()
    }

    override suspend fun saveCredentials(credential: Credentials) {
        withContext(backgroundDispatcher) {
            storeCredentials(credential)
        }
    }
}
