/*
 * Drives a Z-Wave configuration parameter list screen by turning the use case's Rx notification,
 * state and subscription streams into one state flow and a buffered effect channel. The init block
 * starts three collectors in viewModelScope on the given dispatcher. Notifications either show the
 * timeout dialog or send an error effect, and state updates copy progress, the wake-up wait and
 * the items into the screen state. Actions enter through processAction. Only one sync job is
 * tracked, and clearing the view model interrupts it.
 */
package com.fenletor.android.mezzo.zwaveDetails.screen.paramsList

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.android.mezzo.R

import com.fenletor.android.mezzo.mvp.presenter.zwavedetails.ConfigParamValue
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.zwaveDetails.model.usecase.ShowConfigParamsListUseCase
import com.fenletor.android.mezzo.zwaveDetails.screen.paramsList.mvi.ZWaveConfigParamsAction
import com.fenletor.android.mezzo.zwaveDetails.screen.paramsList.mvi.ZWaveConfigParamsEffect
import com.fenletor.android.mezzo.zwaveDetails.screen.paramsList.mvi.ZWaveConfigParamsState
import com.fenletor.mezzo.sharedCore.utils.Result

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.rx3.await

class ZWaveDetailsParamsListViewModel(
  private val dispatcher: CoroutineDispatcher,
  private val useCase: ShowConfigParamsListUseCase,
) : ViewModel(), ILoggable {

  private val _screenState: MutableStateFlow<ZWaveConfigParamsState> =
    MutableStateFlow(ZWaveConfigParamsState())
  
  internal val screenState: StateFlow<ZWaveConfigParamsState> = _screenState.asStateFlow()
  
  /**
   * Buffered so effects sent with trySend while nothing collects are kept until the buffer fills;
   * receiveAsFlow delivers each effect to only one collector.
   */
  private val _effect: Channel<ZWaveConfigParamsEffect> = Channel(Channel.BUFFERED)
  
  internal val effect: Flow<ZWaveConfigParamsEffect> = _effect.receiveAsFlow()
  
  /**
   * Latest sync, kept so a new Sync or an interruption can cancel it; null before the first sync
   * and after interruptSync.
   */
  private var syncJob: Job? = null
  
  init {
    useCase.notifications.asFlow()
      .flowOn(dispatcher)
      .onEach { notification ->
        when (notification) {
          ShowConfigParamsListUseCase.Notification.TimeoutErrorAccused ->_screenState.update { it.copy(isTimeoutErrorDialogVisible = true) }
          ShowConfigParamsListUseCase.Notification.RandomErrorAccused -> _effect.trySend(ZWaveConfigParamsEffect.ShowError(R.string.zw_config_params_sync_error))
        }
      }
      .launchIn(viewModelScope)
    
    useCase.state.asFlow()
      .flowOn(dispatcher)
      .onEach { model ->
        _screenState.update {
          it.copy(
            progressValue = model.progressValue,
            isDeviceSleeping = model.isWaitingWakeup,
            params = model.items,
          )
        }
      }.launchIn(viewModelScope)
    
    // The emitted values are ignored; collecting keeps the params subscription alive for the view
    // model's lifetime, and catch logs a failure instead of leaving it uncaught in viewModelScope.
    useCase.subscribeToParamsList().asFlow()
      .flowOn(dispatcher)
      .catch { error -> log("Subscribe to params list error", error) }
      .launchIn(viewModelScope)
  }
  
  override fun onCleared() {
    interruptSync()
    super.onCleared()
  }
  
  fun processAction(action: ZWaveConfigParamsAction) {
    when (action) {
      ZWaveConfigParamsAction.Sync -> syncParameters()
      ZWaveConfigParamsAction.CheckFirstLoad -> checkFirstLoadOnce()
      is ZWaveConfigParamsAction.Open -> editParameter(action.position)
      ZWaveConfigParamsAction.SleepingDialogDismissed -> interruptSync()
      ZWaveConfigParamsAction.TimeoutDialogDismissed -> dismissTimeoutErrorDialog()
    }
  }
  
  private fun checkFirstLoadOnce() {
    viewModelScope.launch(dispatcher) {
      // Cancellation is rethrown, any other error becomes a failed result
      val result = try {
        useCase.checkFirstLoad().await()
        Result.Success(Unit)
      } catch (error: Throwable) {
        if (error is CancellationException) throw error
        Result.Failure(error)
      }
      // Only failures have an effect, and that is a log entry; screen state is not touched here.
      result.exceptionOrNull()?.let { error -> log("First load check error", error) }
    }
  }
  
  private fun syncParameters() {
    // Cancelling first means two refreshes started from this view model never overlap.
    syncJob?.cancel()
    syncJob = viewModelScope.launch(dispatcher) {
      val result = try {
        useCase.refreshConfigParams().await()
        log("Sync parameters success")
        Result.Success(Unit)
      } catch (error: Throwable) {
        // Rethrowing keeps a cancel from interruptSync or a newer Sync from being logged as a sync
        // error.
        if (error is CancellationException) throw error
        Result.Failure(error)
      }
      result.exceptionOrNull()?.let { error -> log("Sync parameters error", error) }
    }
  }
  
  /**
   * Interrupt and clear state of current [syncJob] whether it exists
   */
  private fun interruptSync() {
    log("Interrupt config parameters synchronization")
    syncJob?.cancel()
    syncJob = null
    // Progress and the sleeping flag are cleared locally at once; a later emission from the use
    // case state stream can set them again.
    _screenState.update {
      it.copy(isDeviceSleeping = false, progressValue = null)
    }
  }
  
  private fun dismissTimeoutErrorDialog() {
    _screenState.update { it.copy(isTimeoutErrorDialogVisible = false) }
  }
  
  private fun editParameter(position: Int) {
    // A stale or out-of-range position, such as 5 with three params, returns without sending an
    // effect.
    val param = screenState.value.params.getOrNull(position) ?: return
    // The first argument is true only when an actual value exists; for example, actualValue null
    // and defaultValue 4 yields (false, 4, number).
    val value = ConfigParamValue(
      param.actualValue != null,
      param.actualValue ?: param.defaultValue,
      param.number
    )
    // A failed trySend is ignored, so the edit request is dropped if the buffer is full.
    _effect.trySend(ZWaveConfigParamsEffect.OpenEdit(value))
  }
}
