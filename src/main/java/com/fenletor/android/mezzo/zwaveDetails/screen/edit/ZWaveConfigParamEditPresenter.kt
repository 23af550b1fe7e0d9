/*
 * Presenter that links a view for editing one configuration parameter to EditParameterUseCase. On
 * first attach it subscribes to the use case's state stream and to its parameter subscription,
 * both working on the io thread and delivering on the main thread. Reset, sync and save each start
 * a one-shot operation whose outcome is shown as a localized success or failure message. The
 * latest such operation is kept so the view can cancel it. Value and enabled-state edits go
 * straight to the use case.
 */
package com.fenletor.android.mezzo.zwaveDetails.screen.edit

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.getStringBy
import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.switchThread
import com.fenletor.android.mezzo.zwaveDetails.model.usecase.EditParameterUseCase

import io.reactivex.rxjava3.disposables.Disposable

class ZWaveConfigParamEditPresenter(
        private val useCase: EditParameterUseCase
): BaseMvpPresenter<ZWaveConfigParamsEditView>(), ILoggable {

    /**
     * Holds only the most recently started reset, sync or save; starting another overwrites the
     * reference without disposing the earlier one, so only the latest can be interrupted.
     */
    private var lastOperation: Disposable? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // State emissions are the only path by which this presenter calls renderViewModel.
        autoSubscribe(
            useCase.state
                .switchThread(ioThread,mainThread), {  viewState.renderViewModel(it) })

        // Subscribed without callbacks, so nothing from this stream reaches the view directly.
        autoSubscribe(useCase.subscribeToParameter()
                .switchThread(ioThread, mainThread))

    }

    fun resetParameter() {
        lastOperation = autoSubscribe(useCase.resetConfigParameter().switchThread(ioThread, mainThread),
                { log("reset complete")
                    viewState.operationSuccess(getStringBy(R.string.config_params_success_reset_parameter))},
                { log("rest parameter failed", it)
                    viewState.operationFailed(getStringBy(R.string.zwave_error_set_default_config_failed))}
        )
    }

    fun syncParameter() {
        lastOperation = autoSubscribe(useCase.syncConfigParameter().switchThread(ioThread, mainThread),
                { log("sync complete")
                    viewState.operationSuccess(getStringBy(R.string.config_params_success_get_parameter)) },
                {   log("sync parameter failed", it)
                    viewState.operationFailed(getStringBy(R.string.config_params_failed_get_parameter)) }
        )
    }

    /**
     * Nothing is rendered here; the view changes only through what the state stream emits.
     */
    fun changeVariableValue(id: Long, value: Long){
        useCase.setParameterValue(id, value)
    }

    fun changeVariableEnabledState(id: Long, isEnabled: Boolean){

        useCase.setParameterEnabled(id, isEnabled)
    }

    fun saveParameter() {
       lastOperation = autoSubscribe(
            useCase.saveConfigParam().switchThread(
                ioThread,
                mainThread),
               { log("save complete")
                   viewState.operationSuccess(getStringBy(R.string.config_params_success_set_parameter))},
               { log("save failed", it)
                   viewState.operationFailed(getStringBy(R.string.config_params_failed_set_parameter))})
    }

    /**
     * Before any operation has started the reference is null, so this does nothing.
     */
    fun interruptLastOperation() {
        lastOperation?.dispose()
    }
}
