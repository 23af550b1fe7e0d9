/*
 * Holds the current device state in a `BehaviorSubject`, seeded with placeholder name and txid so
 * the view has content before real data arrives. On the first view attach, emissions from the
 * observe use case are written into that subject, and a second subscription forwards every state
 * value to the view as `ShowState`. A diagnosis reads the id from the current state, shows any
 * error as a message, and always calls the supplied dismiss callback when it finishes.
 */
package com.fenletor.android.mezzo.devicesInfo.twrInfo

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.devicesInfo.twrInfo.model.TwrInfoState
import com.fenletor.android.mezzo.devicesInfo.twrInfo.useCase.DiagnoseTwrUseCase
import com.fenletor.android.mezzo.devicesInfo.twrInfo.useCase.ObserveTwrUseCase
import com.fenletor.android.mezzo.getStringBy
import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.getCurrentValue
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.switchThread
import io.reactivex.rxjava3.subjects.BehaviorSubject

class TwrInfoPresenter(
    modelId: Long,
    private val observeDeviceUseCase: ObserveTwrUseCase,
    private val diagnoseTwrUseCase: DiagnoseTwrUseCase
) : BaseMvpPresenter<ITwrInfoView>(), ILoggable {

    private val state = BehaviorSubject.createDefault(
        TwrInfoState(
            modelId = modelId,
            name = getStringBy(R.string.new_devices_device_info_unknown_device),
            txid = getStringBy(R.string.twr_info_na),
            isMotionSensor = false
        )
    )

    fun processEvent(event: DiagnosticDeviceTwrInfoEvent) {
        diagnoseTwr(event.dismiss)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The id is read from the seeded state, and `modelId` is never changed after that.
        val modelId = state.getCurrentValue().modelId
        autoSubscribe(
            observeDeviceUseCase.getTwr(modelId)
                .switchThread(ioThread, mainThread),
            {
                // A load error is only logged. The subject keeps its last value, so the view keeps
                // showing either the placeholder or the last loaded data.
                state.onNext(it)
            }, onError = {
                log("load twr with id: $modelId from db error", it)
            })
        autoSubscribe(
            state.switchThread(ioThread, mainThread),
            {
                // The subject replays its current value to new subscribers, so the placeholder is
                // shown at once on attach.
                viewState.processAction(TwrInfoAction.ShowState(it))
            })
    }

    private fun diagnoseTwr(dismiss: () -> Unit) {
        autoSubscribe(
            diagnoseTwrUseCase.diagnoseTwr(state.getCurrentValue().modelId)
                .switchThread(ioThread, mainThread)
                .doOnTerminate { dismiss() },
            onError = {
                viewState.processAction(
                    TwrInfoAction.ShowMessage(
                        it.message ?: getStringBy(R.string.new_devices_device_failed_to_diagnose_device)
                    )
                )
            })
    }

}
