/*
 * Holds the change-PIN screen's state and one-off events for a single sphere user. On creation it
 * asks the hub type whether it is Ness Central and stores the answer in the state. A save action
 * zero-pads the entered PIN, shows loading, and passes the PIN to the repository. A failure clears
 * loading and emits an error side effect, while a success emits navigation to the edit-user
 * screen.
 */
package com.fenletor.mezzo.sphereUsers.screens.changePinCode

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.Logger
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sphereUsers.data.repository.UsersRepository
import com.fenletor.mezzo.sphereUsers.interfaces.IHubType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@Suppress("DEPRECATION")
class ChangePinCodeViewModel(
    private val repository: UsersRepository,
    private val sphereUserId: Int,
    private val hubType: IHubType
) : ViewModel() {

    companion object{
        /**
         * Target length for padding; input already this long or longer is passed on unchanged.
         */
        const val PIN_CODE_LENGTH = 8
    }

    /**
     * Starts as Ness Central until the init check replaces it.
     */
    private val _screenState = MutableStateFlow<ScreenState>(ScreenState(isLoading = false, isHubNessCentral = true))
    val screenState: StateFlow<ScreenState> = _screenState.asStateFlow()

    private val _sideEffect = Channel<SideEffect>()
    /**
     * The channel is rendezvous by default, so each send suspends until a collector takes the
     * event.
     */
    val sideEffect: Flow<SideEffect> = _sideEffect.receiveAsFlow()


    internal fun dispatchAction(action: Action){
        when(action){
            is Action.ClickOnSave -> processChangePin(action.newPin)
        }
    }

    init {
        // The hub-type query runs on the IO dispatcher, and the state update is safe from there
        // because StateFlow update is atomic.
        viewModelScope.launch(Dispatchers.IO) {
            _screenState.update {
                it.copy(
                    isHubNessCentral = hubType.isNessCentral()
                )
            }
        }
    }

    private fun processChangePin(newPin: String)
    {
        viewModelScope.launch {
            _screenState.update {
                it.copy(
                    isLoading = true
                )
            }
            val newPinCode = setRightPinCodeLength(newPin)
            val result = repository.changePinCode(sphereUserId, newPinCode)
            val error = result.exceptionOrNull()
            if (error != null) {
                Logger.e("Change pin error", error)
                _screenState.update {
                    it.copy(
                        isLoading = false
                    )
                }
                _sideEffect.send(SideEffect.Error(UiText.fromThrowable(error)))
            }
            // Only a Success value triggers navigation, and on that path isLoading is left true.
            if (result is Result.Success) {
                _sideEffect.send(SideEffect.NavigateToEditUser)
            }
        }
    }

    // Pads the PIN with leading zeros up to PIN_CODE_LENGTH digits
    private fun setRightPinCodeLength(pinCode: String): String{
        var mutablePinCode = pinCode
        // Prepends one zero per pass, so "12345" becomes "00012345" after three passes and an
        // empty PIN becomes eight zeros.
        while (mutablePinCode.length < PIN_CODE_LENGTH){
            mutablePinCode = "0"+mutablePinCode
        }
        return mutablePinCode
    }
}
