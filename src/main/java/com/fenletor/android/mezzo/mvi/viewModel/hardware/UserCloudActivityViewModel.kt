/*
 * Loads every stored user activity once, on the given dispatcher, as soon as the view model is
 * created. The result flows into a StateFlow of UI state: the rows become devices, and the loading
 * flag is cleared. A failed load is logged and sent as a one-shot message effect instead. State
 * starts as an empty list with loading on, so the UI shows a spinner until the load finishes.
 */
package com.fenletor.android.mezzo.mvi.viewModel.hardware

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.db.provider.abstraction.UserActivityDatabase
import com.fenletor.android.mezzo.model.UserActivity
import com.fenletor.android.mezzo.mvi.mvi.hardware.UserActivityDto
import com.fenletor.android.mezzo.mvi.mvi.hardware.UserCloudActivityEffect
import com.fenletor.android.mezzo.mvi.mvi.hardware.UserCloudActivityUiState
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

class UserCloudActivityViewModel(
    dispatcher: CoroutineDispatcher,
    private val database: UserActivityDatabase
) : ViewModel(), ILoggable {

    private val _state = MutableStateFlow(UserCloudActivityUiState(emptyList(), true))
    internal val state: StateFlow<UserCloudActivityUiState> = _state.asStateFlow()
    /**
     * The default Channel() is a rendezvous channel, and receiveAsFlow hands each effect to only
     * one collector.
     */
    private val _effect = Channel<UserCloudActivityEffect>()
    internal val effect: Flow<UserCloudActivityEffect> = _effect.receiveAsFlow()

    init {
        viewModelScope.launch(dispatcher) {

            // Wrapping the call turns any thrown error into a Failure, so the code below handles
            // both outcomes the same way.
            val result: Result<List<UserActivity>> = try {
                Result.Success(database.getAll())
            } catch (e: Throwable) {
                // Cancellation must propagate instead of being reported as a failure
                if (e is CancellationException) throw e
                Result.Failure(e)
            }
            // On failure the devices list is not touched and stays empty from the initial state.
            if (result is Result.Success) {
                val dbData = result.result
                _state.update {
                    it.copy(devices = dbData.map { activity -> UserActivityDto.from(activity) })
                }
            }
            val error = result.exceptionOrNull()
            if (error != null) {
                log("Error while getting all activities", error)
                // With a rendezvous channel, send suspends until a collector receives it, so
                // isLoading only turns false after the message is taken.
                _effect.send(
                    UserCloudActivityEffect.ShowMessage(
                        UiText.StringResource(R.string.unknown_error)
                    )
                )
            }
            // Runs after both the success and the error path, so loading always ends unless the
            // coroutine is cancelled.
            _state.update {
                it.copy(isLoading = false)
            }
        }
    }
}
