/*
 * Holds the sound settings screen state for volume and three voice options, and turns user actions
 * into writes of program options. The init block subscribes to the four option flows and folds
 * each emission into the current state, so the screen follows the stored values. Each write marks
 * its item as in progress, calls the set use case, rolls the item back if the call throws, and
 * then clears the loading flag. One-off UI events, such as the volume dialog and error messages,
 * go through a channel exposed as a flow, separate from the state.
 */
package com.fenletor.android.mezzo.mvi.viewModel

import kotlinx.coroutines.flow.receiveAsFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvi.mvi.SoundSettingsAction
import com.fenletor.android.mezzo.mvi.mvi.SoundSettingsEffect
import com.fenletor.android.mezzo.mvi.mvi.SoundSettingsState
import com.fenletor.android.mezzo.mvi.useCase.RefreshSoundSettingsUseCase
import com.fenletor.android.mezzo.mvi.useCase.addDevice.GetProgramOptionUseCase
import com.fenletor.android.mezzo.mvi.useCase.addDevice.SetProgramOptionUseCase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class SoundSettingsViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val getPoUseCase: GetProgramOptionUseCase,
    private val setProgramOptionUseCase: SetProgramOptionUseCase,
    private val refreshUseCase: RefreshSoundSettingsUseCase,
) : ViewModel(), ILoggable {

    /**
     * Starts in loading with volume UNKNOWN and each voice item enabled but showing the progress
     * text; this stays until the combined option flow emits for the first time.
     */
    private val _screenState = MutableStateFlow(
        SoundSettingsState(
            isLoading = true,
            volume = SoundSettingsState.Volume.UNKNOWN,
            voiceOnArmData = SoundSettingsState.ItemData(
                enabled = true,
                text = UiText.StringResource(R.string.zwave_info_progress)
            ),
            voiceOnAlarmData = SoundSettingsState.ItemData(
                enabled = true,
                text = UiText.StringResource(R.string.zwave_info_progress)
            ),
            allVoicesData = SoundSettingsState.ItemData(
                enabled = true,
                text = UiText.StringResource(R.string.zwave_info_progress)
            )
        )
    )
    val screenState: StateFlow<SoundSettingsState> = _screenState.asStateFlow()
    /**
     * Channel() with no capacity is a rendezvous channel, so each send suspends until the screen
     * collects it. receiveAsFlow hands each effect to a single collector and never replays it.
     */
    private val _effect = Channel<SoundSettingsEffect>()
    val effect: Flow<SoundSettingsEffect> = _effect.receiveAsFlow()

    init {
        viewModelScope.launch(dispatcher) {
            // combine waits until all four flows have produced a value, then emits again on any
            // change. A null option keeps the field already shown, and a volume for which
            // fromValue returns null keeps the current volume.
            combine(
                getPoUseCase.getProgramOptionFlow(ProgramOption.VoiceOnArm),
                getPoUseCase.getProgramOptionFlow(ProgramOption.VoiceOnAlarm),
                getPoUseCase.getProgramOptionFlow(ProgramOption.AllVoices),
                getPoUseCase.getProgramOptionFlow(ProgramOption.Volume)
            ) { voiceOnArm, voiceOnAlarm, allVoices, volumeValue ->
                _screenState.value.let { currentState ->
                    currentState.copy(
                        volume = SoundSettingsState.Volume.fromValue(volumeValue) ?: currentState.volume,
                        voiceOnArmData = voiceOnArm?.let { currentState.voiceOnArmData.copyData(it) } ?: currentState.voiceOnArmData,
                        voiceOnAlarmData = voiceOnAlarm?.let { currentState.voiceOnAlarmData.copyData(it) } ?: currentState.voiceOnAlarmData,
                        // the stored option is inverted relative to the switch
                        allVoicesData = allVoices?.let { currentState.allVoicesData.copyData(!it) } ?: currentState.allVoicesData
                    )
                }
            }.collect { newState -> _screenState.value = newState }
        }
    }

    /**
     * Each call launches its own coroutine on the dispatcher, so actions are not queued and their
     * state updates can interleave.
     */
    fun processAction(action: SoundSettingsAction) {
        viewModelScope.launch(dispatcher) {
            // For ChangeVolumeClicked, the current volume value is raised to at least LOW's value,
            // so any value below LOW's, including UNKNOWN's if it is lower, opens the dialog at
            // LOW.
            when (action) {
                is SoundSettingsAction.SetVolume -> setVolume(action.value)
                is SoundSettingsAction.SetVoiceOnArm -> setVoiceOnArm(action.isEnabled)
                is SoundSettingsAction.SetVoiceOnAlarm -> setVoiceOnAlarm(action.isEnabled)
                is SoundSettingsAction.SetAllVoices -> setAllVoices(action.isEnabled)
                is SoundSettingsAction.Refresh -> refreshInfo()
                is SoundSettingsAction.ChangeVolumeClicked ->
                    _effect.send(SoundSettingsEffect.ShowChangeVoluneDialog(_screenState.value.volume.value.coerceAtLeast(SoundSettingsState.Volume.LOW.value)))
            }
        }
    }

    private fun setVolume(value: Int) {
        // Saved before the state switches to UNKNOWN, so a failed write can restore the previous
        // level.
        val currentVolume = _screenState.value.volume
        _screenState.update { screenState ->
            screenState.copy(isLoading = true, volume = SoundSettingsState.Volume.UNKNOWN)
        }
        val result = try {
            setProgramOptionUseCase.setProgramOption(ProgramOption.Volume, value)
            Result.Success(Unit)
        } catch (e: Throwable) {
            // Cancellation is rethrown so the coroutine still stops when viewModelScope is
            // cancelled, rather than being handled as a failed write.
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        result.exceptionOrNull()?.let { error ->
            log("Set volume to: $value error", error)
            _screenState.update { screenState ->
                screenState.copy(
                    volume = currentVolume
                )
            }
        }
        // After a successful write the volume stays UNKNOWN here; the Volume option flow in init
        // supplies the new level when it emits.
        _screenState.update { screenState -> screenState.copy(isLoading = false) }
    }

    /**
     * While the write runs, the item shows the progress text and keeps its old enabled value. If
     * the call throws, the item is set to the opposite of the request; if it succeeds, the
     * VoiceOnArm flow in init brings in the stored value.
     */
    private fun setVoiceOnArm(isVoiceOnArmEnabled: Boolean) {
        _screenState.update { screenState ->
            screenState.copy(
                isLoading = true,
                voiceOnArmData = screenState.voiceOnArmData.copyItemWithProgress()
            )
        }
        val result = try {
            setProgramOptionUseCase.setProgramOption(ProgramOption.VoiceOnArm, isVoiceOnArmEnabled)
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        result.exceptionOrNull()?.let { error ->
            log("Set voice on arm to: $isVoiceOnArmEnabled error", error)
            _screenState.update { screenState ->
                screenState.copy(
                    voiceOnArmData = screenState.voiceOnArmData.copyData(!isVoiceOnArmEnabled)
                )
            }
        }
        _screenState.update { screenState -> screenState.copy(isLoading = false) }
    }

    /**
     * Follows the same steps as setVoiceOnArm, but for the VoiceOnAlarm option.
     */
    private fun setVoiceOnAlarm(isVoiceOnAlarmEnabled: Boolean) {
        _screenState.update { screenState ->
            screenState.copy(
                isLoading = true,
                voiceOnAlarmData = screenState.voiceOnAlarmData.copyItemWithProgress()
            )
        }
        val result = try {
            setProgramOptionUseCase.setProgramOption(ProgramOption.VoiceOnAlarm, isVoiceOnAlarmEnabled)
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        result.exceptionOrNull()?.let { error ->
            log("Set voice on alarm to: $isVoiceOnAlarmEnabled error", error)
            _screenState.update { screenState ->
                screenState.copy(
                    voiceOnAlarmData = screenState.voiceOnAlarmData.copyData(!isVoiceOnAlarmEnabled)
                )
            }
        }
        _screenState.update { screenState -> screenState.copy(isLoading = false) }
    }

    private fun setAllVoices(isAllVoicesEnabled: Boolean) {
        _screenState.update { screenState ->
            screenState.copy(
                isLoading = true,
                allVoicesData = screenState.allVoicesData.copyItemWithProgress()
            )
        }
        val result = try {
            // The stored option holds the inverse of the switch, so turning all voices on (true)
            // writes false.
            setProgramOptionUseCase.setProgramOption(ProgramOption.AllVoices, !isAllVoicesEnabled)
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        // If the call throws, the switch shows the opposite of the request; for example, a failed
        // request for true leaves enabled false with the disabled text.
        result.exceptionOrNull()?.let { error ->
            log("Set all voices to: $isAllVoicesEnabled error", error)
            _screenState.update { screenState ->
                screenState.copy(
                    allVoicesData = screenState.allVoicesData.copyData(!isAllVoicesEnabled)
                )
            }
        }
        _screenState.update { screenState -> screenState.copy(isLoading = false) }
    }

    /**
     * This is suspend because sending an effect can suspend. A failure leaves the shown values
     * unchanged and reports the error as a message effect. Refreshed values reach the screen only
     * through the option flows collected in init.
     */
    private suspend fun refreshInfo() {
        _screenState.update { screenState -> screenState.copy(isLoading = true) }
        val result = try {
            refreshUseCase.refresh()
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        result.exceptionOrNull()?.let { error ->
            _effect.send(SoundSettingsEffect.ShowMessage(UiText.fromThrowable(error)))
        }
        _screenState.update { screenState -> screenState.copy(isLoading = false) }
    }

    /**
     * Only the text changes, so the switch stays where it was while the write is pending.
     */
    private fun SoundSettingsState.ItemData.copyItemWithProgress(): SoundSettingsState.ItemData =
        copy(
            text = UiText.StringResource(R.string.zwave_info_progress)
        )

    /**
     * enabled carries the switch position: copyData(true) gives enabled true with the enabled
     * text, and copyData(false) gives enabled false with the disabled text.
     */
    private fun SoundSettingsState.ItemData.copyData(isChecked: Boolean): SoundSettingsState.ItemData =
        copy(
            enabled = isChecked,
            text = UiText.StringResource(
                if (isChecked) R.string.settings_mezzo_voice_state_enabled
                else R.string.settings_mezzo_voice_state_disabled
            )
        )
}
