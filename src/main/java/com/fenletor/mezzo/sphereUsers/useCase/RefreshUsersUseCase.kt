package com.fenletor.mezzo.sphereUsers.useCase

import com.fenletor.mezzo.sphereUsers.data.repository.UsersRepository
import io.reactivex.rxjava3.core.Completable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.rx3.rxCompletable

/** Reloads the hub's users from the cloud, for the sign-in chain that runs on RxJava. */
class RefreshUsersUseCase(
    private val repository: UsersRepository,
    private val dispatcher: CoroutineDispatcher,
) {
    fun getRefreshUsersCompletable(): Completable = rxCompletable(dispatcher) {
        repository.refresh().exceptionOrNull()?.let { throw it }
    }
}
