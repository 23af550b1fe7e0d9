/*
 * Turns the screen's user events into replace, info update and cancel runs, and reports their
 * progress and outcome to the view as ReplaceZWaveAction values. A successful replace leads
 * straight into the info update. UpdateInfo runs that same update directly.
 */
package com.fenletor.android.mezzo.mvp.presenter

import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter
import com.fenletor.android.mezzo.mvp.view.iView.ReplaceZWaveAction
import com.fenletor.android.mezzo.mvp.view.iView.ReplaceZWaveEvent
import com.fenletor.android.mezzo.mvp.view.iView.ReplaceZWaveView
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.switchThread
import com.fenletor.android.mezzo.zwaveDetails.model.usecase.ReplaceZWaveUseCase
import io.reactivex.rxjava3.core.Completable

/**
 * Replaces a failed Z-Wave device through the hub, then refreshes its data from the hub and on the
 * cloud. A failed refresh can be retried on its own.
 */
class ReplaceZWavePresenter(private val useCase: ReplaceZWaveUseCase) : BaseMvpPresenter<ReplaceZWaveView>(), ILoggable {

    /**
     * Cancel calls the event's onFinished whether the cancel completes or fails, so the caller
     * hears back in both cases.
     */
    fun userEvent(event: ReplaceZWaveEvent) {
        when (event) {
            ReplaceZWaveEvent.Replace -> replace()
            ReplaceZWaveEvent.UpdateInfo -> updateInfo()
            is ReplaceZWaveEvent.CancelIncludeExclude -> autoSubscribe(
                useCase.getCancelIncludeExcludeCompletable().switchThread(ioThread, mainThread),
                onComplete = event.onFinished,
                onError = {
                    log("Cancel include/exclude failed", it)
                    event.onFinished()
                })
        }
    }

    /**
     * Progress callbacks go through render, while the final failure renders directly because it
     * already arrives on mainThread. A throwable without a message shows an empty string.
     */
    private fun replace() {
        // The hub reports each step through the callbacks, on its own thread.
        autoSubscribe(
            useCase.getReplaceZWaveCompletable(
                { render(ReplaceZWaveAction.ZWaveReplaceStarted) },
                { render(ReplaceZWaveAction.ZWaveInterviewStarted) }
            ).switchThread(ioThread, mainThread),
            onComplete = { updateInfo() },
            onError = {
                log("Replace failed", it)
                viewState.render(ReplaceZWaveAction.ReplaceZWaveFailed(it.message.orEmpty()))
            })
    }

    private fun updateInfo() {
        // The hub refresh, the deletion of the old device data and the cloud update run in that
        // order, and the first failure stops the rest. defer creates the cloud Completable only
        // once the first two have finished, not when this chain is built.
        autoSubscribe(
            useCase.getUpdateZWaveInfoCompletable()
                .andThen(useCase.getDeleteOldDeviceDataCompletable())
                .andThen(Completable.defer { useCase.getUpdateZWaveInfoOnSphereCompletable() })
                .switchThread(ioThread, mainThread),
            onComplete = { viewState.render(ReplaceZWaveAction.UpdateZWaveInfoComplete) },
            onError = {
                log("Update of the replaced device failed", it)
                viewState.render(ReplaceZWaveAction.UpdateZWaveInfoFailed(it.message.orEmpty()))
            })
    }

    private fun render(action: ReplaceZWaveAction) {
        // Posting keeps every viewState call on mainThread, the same thread that the onComplete
        // and onError handlers use.
        runOn(mainThread) { viewState.render(action) }
    }
}
