/*
 * Exposes the accounts repository refresh to RxJava code as a Completable that runs on the given
 * coroutine dispatcher each time it is subscribed.
 */
package com.fenletor.android.mezzo.feature.appConfig.useCases

import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sphere.data.repository.AccountsRepository
import io.reactivex.rxjava3.core.Completable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.rx3.rxCompletable

class RefreshAppConfigUseCase(private val backgroundDispatcher: CoroutineDispatcher, private val repository: AccountsRepository): ILoggable {

    fun getRefreshCompletable(): Completable {
        return rxCompletable(backgroundDispatcher) {
            val res = repository.refresh()
            // Throwing turns a failed result into onError; otherwise the Completable completes
            // normally.
            if(res.isFailure) throw IllegalStateException(res.exception())
        }
    }
}
