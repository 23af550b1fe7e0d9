/*
 * Loads and refreshes the Z-Wave configuration parameters of one device. UI state is exposed
 * through the BehaviorSubject state, and one-off error events go through notifications.
 * subscribeToParamsList turns repository info into a sorted item list and writes it into state.
 * refreshConfigParams reads every stored parameter one at a time through GetSetConfigParamsUseCase
 * and advances a percentage progress value as each one finishes. checkFirstLoad starts that
 * refresh only when no actual values are stored yet. isTimeoutErrorAccused and progressIncrement
 * are mutable fields tied to a single refresh run.
 */
package com.fenletor.android.mezzo.zwaveDetails.model.usecase

import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.currentValue
import com.fenletor.android.mezzo.utils.toCompletable
import com.fenletor.android.mezzo.zwaveDetails.model.dto.ConfigParamListItemModel
import com.fenletor.android.mezzo.zwaveDetails.model.dto.ConfigParamsListModel
import com.fenletor.android.mezzo.zwaveDetails.model.repository.IZWaveInfoRepository
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeoutException
import kotlin.math.roundToInt

class ShowConfigParamsListUseCase(private val deviceId: Long,
                                  private val repository: IZWaveInfoRepository): ILoggable {

    sealed class Notification {
        object RandomErrorAccused: Notification()
        object TimeoutErrorAccused: Notification()
    }

    /**
     * The wake-up hooks flip isWaitingWakeup in state while a parameter request waits for a
     * sleeping device to wake.
     */
    private val getSetUseCase = GetSetConfigParamsUseCase(deviceId, repository).apply {
        setOnSubscribeToWaitWakeup { state.onNext(state.currentValue.copy(isWaitingWakeup = true)) }
        setOnTerminateToWaitWakeup { state.onNext(state.currentValue.copy(isWaitingWakeup = false)) }
    }
    val notifications = PublishSubject.create<Notification>()
    val state = BehaviorSubject.createDefault(ConfigParamsListModel(null, false, emptyList()))
    internal var isTimeoutErrorAccused = false

    private var progressIncrement = 0


    fun subscribeToParamsList(): Observable<List<ConfigParamListItemModel>> = repository.loadInfo(deviceId)
        .map { zwaveAdditionalData ->
            createItemsModel(zwaveAdditionalData, false)
        }
        .map {
            // Items are ordered by readySectionInSet first, and items with the same
            // readySectionInSet are ordered by name.
            it.sortedWith(compareBy({it.readySectionInSet}, {it.name}))
        }
        .doOnNext {
            state.onNext(state.currentValue.copy(items = it))
        }

    private fun refreshConfigParamsOnTerminateEvent () {
        isTimeoutErrorAccused = false
        state.onNext(state.currentValue.copy(progressValue = null))
    }

    fun refreshConfigParams(): Completable = repository.getZWaveData(deviceId)
        .map { zWaveData ->
            zWaveData.value?.configParams ?: emptyList()
        }
        .flatMapObservable { params ->
            progressIncrement = (100f / params.size).roundToInt()
            Observable.fromIterable(params)
        }
        .concatMapCompletable { param ->
            getSetUseCase.getConfigParam(number = param.number)
                .toCompletable()
                .onErrorComplete {
                    // Timeouts and bad-input errors are turned into completion, so that parameter
                    // is skipped and progress still advances. Any other error ends the whole
                    // refresh.
                    val isTimeout = it is TimeoutException
                    if (isTimeout)
                        isTimeoutErrorAccused = true
                    val isSkip = isTimeout || it is IZwaveSocketRequester.BadInputDataException
                    isSkip
                }
                .doOnComplete ( this::incrementProgress)
        }
        .doOnSubscribe {
            // Progress starts at 0 here so that incrementProgress has a non-null value to add to.
            state.onNext(state.currentValue.copy(progressValue = 0))
        }
        .doOnError {
            notifications.onNext(Notification.RandomErrorAccused)
        }
        .doOnComplete {
            // The timeout notice is sent only once, after every parameter has been tried.
            if (isTimeoutErrorAccused)
                notifications.onNext(Notification.TimeoutErrorAccused)
        }
        .doOnTerminate( this::refreshConfigParamsOnTerminateEvent)
        .doOnDispose( this::refreshConfigParamsOnTerminateEvent)


    fun checkFirstLoad(): Completable = repository.getZWaveData(deviceId)
        .concatMapCompletable { data ->
            if(data.value?.actualParamValues.isNullOrEmpty())
                refreshConfigParams()
            else
                Completable.complete()
        }

    private fun incrementProgress() {
        // A null progress value, meaning no refresh is running, stays null.
        val incrementedProgressValue = state.currentValue.progressValue?.plus(progressIncrement)
        state.onNext(state.currentValue.copy(progressValue = incrementedProgressValue))
    }
}
