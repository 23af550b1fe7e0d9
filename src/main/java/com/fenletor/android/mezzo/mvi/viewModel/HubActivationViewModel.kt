/*
 * Starts hub activation when the UI sends ActivateHub and sets isWaiting while
 * HubActivationUseCase runs. On failure it logs the error, sends a ShowMessage effect with an
 * error string and clears isWaiting. On success it sends LaunchActivationService and then
 * MoveToWaitForRestart, leaving isWaiting true. Effects go through a Channel exposed as a flow.
 */
package com.fenletor.android.mezzo.mvi.viewModel

import com.fenletor.mezzo.sharedCore.utils.onFailure
import com.fenletor.mezzo.sharedCore.utils.onSuccess
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvi.mvi.HubActivationAction
import com.fenletor.android.mezzo.mvi.mvi.HubActivationEffect
import com.fenletor.android.mezzo.mvi.mvi.HubActivationState
import com.fenletor.android.mezzo.mvi.useCase.HubActivationUseCase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HubActivationViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val activationUseCase: HubActivationUseCase,
): ViewModel(), ILoggable{
    /**
     * The screen starts not waiting, so activation begins only after the first ActivateHub action.
     */
    private val _screenState: MutableStateFlow<HubActivationState> = MutableStateFlow(HubActivationState(isWaiting = false))
    internal val screenState = _screenState.asStateFlow()
    private val _effect = Channel<HubActivationEffect>()
    val effect = _effect.receiveAsFlow()

    fun processAction(action: HubActivationAction) {
        // isWaiting is not checked here, so each ActivateHub starts a new activateHub call in its
        // own coroutine.
        viewModelScope.launch(dispatcher){
            when (action) {
                is HubActivationAction.ActivateHub -> activateHub()
            }
        }
    }

    private suspend fun activateHub(){
        // isWaiting is set before the use case call, so the UI can show progress for the whole
        // call.
        _screenState.update {
            it.copy(isWaiting = true)
        }
        val result = activationUseCase.activateHub()
        result
            .onFailure {
                log("Setup Unit connection data error", it)
                // With the default rendezvous channel, send suspends until the UI takes the
                // message, so isWaiting is cleared only after that.
                _effect.send(
                    HubActivationEffect.ShowMessage(
                        message = UiText.StringResource(R.string.add_mezzo_error),
                    )
                )
                _screenState.update {
                    it.copy(isWaiting = false)
                }
            }
            .onSuccess {
                // On success isWaiting stays true, because the screen moves on to wait for the
                // restart.
                log("Start activation process")
                // The service effect is sent first, and the move to the wait screen is sent only
                // after the UI has collected it.
                _effect.send(HubActivationEffect.LaunchActivationService)
                _effect.send(HubActivationEffect.MoveToWaitForRestart)
            }
    }
}
