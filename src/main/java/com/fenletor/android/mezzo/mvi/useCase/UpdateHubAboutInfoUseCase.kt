/*
 * sync switches to the background dispatcher and returns Result.Success(Unit) without doing any
 * other work, so callers always get success.
 */
package com.fenletor.android.mezzo.mvi.useCase

import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedCore.utils.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class UpdateHubAboutInfoUseCase(
    private val backgroundDispatcher: CoroutineDispatcher,
) : ILoggable {

    suspend fun sync(): Result<Unit> = withContext(backgroundDispatcher) {
        //TODO: implement
        Result.Success(Unit)
    }
}
