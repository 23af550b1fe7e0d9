/*
 * Sends a router reset program option with the chosen reset type on the background dispatcher and
 * returns the outcome as a Result. Errors from the request are caught into that Result. A
 * ProgramOptionSetTimeoutException is then turned into success when the current hub's type is
 * isNessCentralGen2, and every other outcome is returned unchanged.
 */
package com.fenletor.android.mezzo.mvi.useCase.reboot

import com.fenletor.android.mezzo.api.exception.ProgramOptionSetTimeoutException
import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.runWithContextAndCatch
import com.fenletor.mezzo_core.constants.program_options.PoResetRouter

import kotlinx.coroutines.CoroutineDispatcher

class RebootUseCase(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val prOpRequester: IPoSocketRequester,
    private val hubProvider: HubProvider,
) {
    suspend fun reboot(rebootType: PoResetRouter): Result<Unit> {
        return runWithContextAndCatch(backgroundDispatcher) {
            prOpRequester.setPo(ProgramOption.Reboot, rebootType.rawValue)
            Unit
        }.let {
            // This block runs outside runWithContextAndCatch, on the caller's context. If
            // requireHub throws, the exception propagates instead of becoming a failed Result.
            val isNessCentralGen2 = hubProvider.requireHub().type.isNessCentralGen2
            val isTimeoutException = it.exceptionOrNull() is ProgramOptionSetTimeoutException
            if (isNessCentralGen2 && isTimeoutException) {
                Result.Success(Unit)
            } else it
        }
    }
}
