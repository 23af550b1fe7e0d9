package com.fenletor.android.mezzo.mvi.useCase.addDevice

import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

/**
 * Reads program options: from the hub (stored on the way), or the current hub's stored value,
 * followed as it changes.
 */
class GetProgramOptionUseCase(
    private val dispatcher: CoroutineDispatcher,
    private val prOpRequester: IPoSocketRequester,
    private val hubProvider: HubProvider
) {

    /** Asks the hub for the option, stores the answer and returns it converted; blocks the caller. */
    fun <T : Any> getProgramOption(po: ProgramOption<T>): T? =
        po.convert(prOpRequester.getPo(po).saveValue().value)

    /** The stored value of the current hub, again on each change; nothing while there is no hub. */
    fun <T : Any> getProgramOptionObservable(po: ProgramOption<T>): Observable<T> =
        hubProvider.hubObservable.switchMap { hub ->
            hub.orElse(null)?.let { po.getObservable(it) } ?: Observable.empty()
        }

    /** As getProgramOptionObservable, with null where the value is missing or there is no hub. */
    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    fun <T : Any> getProgramOptionFlow(programOptionConfig: ProgramOption<T>): Flow<T?> =
        hubProvider.hubFlow.flatMapLatest { hub ->
            hub.orElse(null)?.let { programOptionConfig.getFlow(it, dispatcher) } ?: flowOf(null)
        }

    fun subscribeToRouterMode(onNext: (Int) -> Unit, onError: (Throwable) -> Unit): Disposable =
        getProgramOptionObservable(ProgramOption.RouterMode).subscribe(onNext, onError)
}
