/*
 * Backs the key store with the shared SecureData.instance: reads hand that object out as-is, and
 * saving credentials overwrites its login and password, then calls updateDb on it.
 */
package com.fenletor.android.mezzo.mvp.model.auth.repository

import com.fenletor.android.mezzo.model.SecureData
import com.fenletor.android.mezzo.mvp.model.auth.dto.AccountCredentials
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Keeps the secrets in the app's [SecureData] record.
 */
class MezzoKeyStore : IKeyStore {

    override val secureData: Single<SecureData>
        get() = Single.fromCallable { SecureData.instance }

    /**
     * Nothing runs until subscription, and each subscription writes again.
     */
    override fun saveCredentials(credentials: AccountCredentials): Completable =
        Completable.fromAction {
            SecureData.instance.login = credentials.login
            SecureData.instance.password = credentials.password
            SecureData.instance.updateDb()
        }
}
