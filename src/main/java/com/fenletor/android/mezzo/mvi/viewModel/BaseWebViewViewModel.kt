/*
 * Holds the state of a web view screen, which is whether the swipe refresh spinner and the
 * progress bar are shown, and sends a one-off refresh effect to the screen. The screen reports
 * page events through processAction, which flips those two flags. A refresh first turns the
 * spinner on and then asks the screen to reload.
 */
package com.fenletor.android.mezzo.mvi.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenletor.android.mezzo.mvi.mvi.BaseWebViewAction
import com.fenletor.android.mezzo.mvi.mvi.BaseWebViewEffect
import com.fenletor.android.mezzo.mvi.mvi.BaseWebViewState

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

class BaseWebViewViewModel(
    private val backgroundDispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * The progress bar shows until the first page has loaded.
     */
    private val _screenState = MutableStateFlow(BaseWebViewState(isSwipeRefreshing = false, isProgressVisible = true))
    internal val screenState: StateFlow<BaseWebViewState> = _screenState.asStateFlow()

    /**
     * A rendezvous channel: send suspends until the screen collects, and each effect reaches only
     * one collector through receiveAsFlow.
     */
    private val _sideEffect = Channel<BaseWebViewEffect>()
    val sideEffect: Flow<BaseWebViewEffect> = _sideEffect.receiveAsFlow()

    /**
     * Returns the launched Job so a caller can wait for or cancel the handling of one action.
     */
    fun processAction(action: BaseWebViewAction): Job = viewModelScope.launch(backgroundDispatcher) {
        when (action) {
            BaseWebViewAction.Refresh -> {
                // The flag is set before the send because the send may suspend until the screen
                // collects the effect, and the spinner should show at once.
                _screenState.update { it.copy(isSwipeRefreshing = true) }
                _sideEffect.send(BaseWebViewEffect.Refresh)
            }

            BaseWebViewAction.PageFirstLoadStarted -> _screenState.update { it.copy(isProgressVisible = true) }

            // Both a finished page and a lost connection clear both flags, so neither indicator
            // stays on when loading stops without a page.
            BaseWebViewAction.PageFinished,
            BaseWebViewAction.NoInternetCallback -> _screenState.update {
                it.copy(isSwipeRefreshing = false, isProgressVisible = false)
            }
        }
    }
}
