/*
 * ViewModel for a screen of virtual switches. It publishes a state flow holding the switch list, a
 * refresh flag and the number of the switch being toggled, and a channel of one-off error effects.
 * At creation it starts mirroring the database switches into state and schedules a first sync. UI
 * actions then run sync or toggle, and each sets a state flag, calls the socket requesters,
 * reports failure as an effect and clears the flag.
 */
package com.fenletor.android.mezzo.mvi.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.events.EventProcessing
import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.api.requester.virtual.switches.IVirtualSwitchesSocketRequester
import com.fenletor.android.mezzo.devicesList.useCase.ObserveVirtualSwitchUseCase
import com.fenletor.android.mezzo.model.VirtualSwitch
import com.fenletor.android.mezzo.mvi.mvi.VirtualSwitchesAction
import com.fenletor.android.mezzo.mvi.mvi.VirtualSwitchesEffect
import com.fenletor.android.mezzo.mvi.mvi.VirtualSwitchesState
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.grouppoparser.GroupProgramOptionsEnum
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class VirtualSwitchesViewModel(
  private val dispatcher: CoroutineDispatcher,
  private val virtualSwitchesSocketRequester: IVirtualSwitchesSocketRequester,
  private val poSocketRequester: IPoSocketRequester,
  private val observeVirtualSwitchUseCase: ObserveVirtualSwitchUseCase,
  private val hubProvider: HubProvider,
) : ViewModel(), ILoggable {

  companion object {
    // Minimum time a toggled switch stays in the pending state before the request is sent
    private val SET_SWITCH_MIN_DELAY = 1.seconds
  }

  private val _screenState = MutableStateFlow(VirtualSwitchesState(emptyList(), true, null))
  internal val screenState: StateFlow<VirtualSwitchesState> = _screenState.asStateFlow()

  /**
   * A default Channel is rendezvous, so send suspends until a collector receives. receiveAsFlow
   * delivers each effect to only one collector.
   */
  private val _effect = Channel<VirtualSwitchesEffect>()
  internal val effect: Flow<VirtualSwitchesEffect> = _effect.receiveAsFlow()

  init {
    viewModelScope.launch(dispatcher) {
      // Each emission replaces the list, sorted by ascending number, and keeps the other state
      // fields as they are.
      observeVirtualSwitchUseCase.getVirtualSwitchesFlow(dispatcher)
        .catch {
          log("Could not fetch virtual switches from DB", it)
          _effect.send(
            VirtualSwitchesEffect.ShowError(UiText.fromThrowable(it, R.string.unknown_error))
          )
        }
        .collect { switches ->
          _screenState.update { it.copy(switches = switches.sortedBy { s -> s.number }) }
        }
    }
    viewModelScope.launch(dispatcher) {
      // The first sync starts one second after creation and runs in parallel with the database
      // collection.
      delay(1.seconds)
      syncSwitches()
    }
  }

  /**
   * A null hub or null hub type yields false.
   */
  fun isNessCentral() = hubProvider.hub?.type?.isNessCentralOrNessCentralGen2() ?: false

  fun processAction(action: VirtualSwitchesAction) {
    // Every action gets its own coroutine, so syncs and toggles can overlap. switchInProgress
    // holds one number only. If switch 2 is toggled while switch 1 is pending, the state shows 2,
    // and whichever finishes first resets it to null.
    viewModelScope.launch(dispatcher) {
      when (action) {
        is VirtualSwitchesAction.SyncAction -> syncSwitches()
        is VirtualSwitchesAction.ToggleAction -> toggleSwitch(action.switch)
      }
    }
  }

  private suspend fun syncSwitches() {
    _screenState.update { it.copy(isRefreshing = true) }
    val result = try {
      Result.Success(
        if (hubProvider.hub?.type?.isNessCentralOrNessCentralGen2() == false) {
          virtualSwitchesSocketRequester.syncVirtualSwitches()
        } else {
          // Central hubs (or an unknown hub type) also refresh group program option 87.02
          virtualSwitchesSocketRequester.syncVirtualSwitches()
          // The option response is handed to EventProcessing, and its return value is discarded.
          EventProcessing.processResponse(
            poSocketRequester.getGroupPo(GroupProgramOptionsEnum.PO8702)
          )
          // Both branches yield Unit, so success carries no data.
          Unit
        }
      )
    } catch (e: Throwable) {
      // Cancellation is rethrown rather than shown as a sync error, which leaves isRefreshing
      // unchanged.
      if (e is CancellationException) {
        throw e
      }
      Result.Failure(e)
    }
    val exception = result.exceptionOrNull()
    if (exception != null) {
      log("Sync failed", exception)
      // The message is a fixed string, unlike toggle failures, which derive their text from the
      // throwable.
      _effect.send(VirtualSwitchesEffect.ShowError(UiText.StringResource(R.string.switches_sync_failed)))
    }
    // This runs after both success and failure, but only once any pending error send has been
    // received.
    _screenState.update { it.copy(isRefreshing = false) }
  }

  private suspend fun toggleSwitch(switch: VirtualSwitch) {
    _screenState.update { it.copy(switchInProgress = switch.number) }
    val result = try {
      // The delay runs inside the try, so cancellation here also skips clearing switchInProgress.
      delay(SET_SWITCH_MIN_DELAY)
      // The value comes from the switch snapshot passed with the action, not from state after the
      // delay. A switch with isOff true sends false.
      virtualSwitchesSocketRequester.setVirtualSwitch(switch.number, !switch.isOff)
      Result.Success(Unit)
    } catch (e: Throwable) {
      if (e is CancellationException) {
        throw e
      }
      Result.Failure(e)
    }
    val exception = result.exceptionOrNull()
    if (exception != null) {
      log("Could not set virtual switch state", exception)
      val text = UiText.fromThrowable(exception, R.string.unknown_error)
      _effect.send(VirtualSwitchesEffect.ShowError(text))
    }
    // Clears the marker even if another toggle set it meanwhile.
    _screenState.update { it.copy(switchInProgress = null) }
  }

}
