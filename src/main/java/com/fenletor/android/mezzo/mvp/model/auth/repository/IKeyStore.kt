/*
 * Declares a Single yielding the account's SecureData record and a Completable that stores sign-in
 * credentials into it.
 */
package com.fenletor.android.mezzo.mvp.model.auth.repository

import com.fenletor.android.mezzo.model.SecureData
import com.fenletor.android.mezzo.mvp.model.auth.dto.AccountCredentials
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Where the account's secrets are kept.
 */
interface IKeyStore {
    val secureData: Single<SecureData>

    fun saveCredentials(credentials: AccountCredentials): Completable
}
