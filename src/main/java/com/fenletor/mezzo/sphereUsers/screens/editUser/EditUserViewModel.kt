/*
 * Drives the screen for editing one user: it loads that user and the signed-in user from
 * UsersRepository into a StateFlow of EditUserScreenState, and sends one-time events such as
 * navigation, errors and popups through a Channel. The UI sends every request through
 * dispatchAction, whose handlers read the user from the current state, call the repository, switch
 * isLoading on and off around the call, and report the outcome as a side effect. A separate
 * collection of the current hub keeps an N-central flag, which changes only how a fetched PIN is
 * formatted.
 */
package com.fenletor.mezzo.sphereUsers.screens.editUser

import android.content.ContentResolver
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.Logger
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.model.Provider
import com.fenletor.mezzo.sharedCore.storage.MezzoStorage
import com.fenletor.mezzo.sharedCore.utils.ImageCompressor
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sphereUsers.R
import com.fenletor.mezzo.sphereUsers.data.repository.UsersRepository
import com.fenletor.mezzo.sphereUsers.domain.model.UserModel
import com.fenletor.mezzo.sphereUsers.domain.model.UserType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

class EditUserViewModel(
    private val repository: UsersRepository,
    private val modelId: String,
    private val contentResolver: ContentResolver,
    private val mezzoStorage: MezzoStorage
) : ViewModel() {
    private val _screenState = MutableStateFlow(
        EditUserScreenState(
            true,
            false,
            null,
            null,
            null
        )
    )
    val screenState = _screenState.asStateFlow()
    /**
     * A Channel with default capacity makes send suspend until the UI collects, and receiveAsFlow
     * hands each event to only one collector, so an event is not replayed to a later subscriber.
     */
    private val _sideEffect = Channel<SideEffect>()
    val sideEffect = _sideEffect.receiveAsFlow()
    /**
     * Starts as true, so a PIN fetched before the first hub emission still has its leading zeros
     * stripped.
     */
    private var isNCentral = true

    /**
     * The hub collection and the user load run as separate coroutines, and each one clears
     * isInitial when it emits, so the flag can drop before the other source has delivered
     * anything.
     */
    init {
        subscribeToHubSsid()
        viewModelScope.launch {

            // The signed-in user is read once and reused for every later emission of the edited
            // user.
            val currentUser = repository.getCurrentUser()

            // Each emission replaces the whole user in state, so a new emission overwrites edits
            // that updateUser has already put there.
            repository.loadUser(modelId).collect { user ->
                _screenState.update {
                    it.copy(
                        user = user,
                        currentUser = currentUser,
                        isInitial = false
                    )
                }
            }
        }
    }

    /**
     * Every action runs in its own coroutine, so two quick actions can interleave their isLoading
     * and user writes.
     */
    fun dispatchAction(action: Action) = viewModelScope.launch {
        when (action) {
            is Action.ChangePassword -> processChangePassword()
            is Action.ChangePinCode -> processChangePinCode()
            is Action.GetPin -> processGetPin()
            is Action.SaveUser -> updateUser(
                action.prefName,
                action.firstName,
                action.lastName,
                action.middleName,
                action.email,
                action.phoneNumber
            )

            is Action.ChangeAvatar -> processChangeAvatar(action.uri)
            Action.DeleteUser -> deleteUser()
            is Action.ChangeUserRole -> changeUserRole(action.role)
        }
    }

    private fun subscribeToHubSsid() {
        viewModelScope.launch {
            _screenState.update { it.copy(isInitial = true) }
            mezzoStorage.fetchCurrentHub().collect { hub ->
                isNCentral = hub?.provider is Provider.NCentral
                _screenState.update { it.copy(isInitial = false) }
            }
        }
    }

    /**
     * Both ids are needed for navigation, and a user missing either one is reported as not found.
     */
    private suspend fun processChangePassword() {
        val userId = screenState.value.user?.sphereUserId
        val userModelId = screenState.value.user?.modelId
        if (userId != null && userModelId != null) {
            _sideEffect.send(SideEffect.NavigateToChangePassword(userId, userModelId))
        } else {
            _sideEffect.send(SideEffect.Error(UiText.DynamicString("User not found")))
        }

    }

    private suspend fun processChangePinCode() {
        val user = screenState.value.user
        if (user != null) {
            _sideEffect.send(SideEffect.NavigateToChangePinCode(user.sphereUserId))
        } else {
            _sideEffect.send(SideEffect.Error(UiText.DynamicString("User not found")))
        }
    }

    private fun processGetPin() {
        // This starts a second coroutine in viewModelScope, so the Job returned by dispatchAction
        // does not track the PIN request.
        viewModelScope.launch {
            val user = screenState.value.user

            if (user == null) {
                Logger.e("User not found")
                _sideEffect.send(SideEffect.Error(UiText.DynamicString("User not found")))
                return@launch
            }
            val result = repository.getPinCode(user.sphereUserId)
            if (result is Result.Success) {
                _sideEffect.send(SideEffect.ShowPinCode(preparePinCodeForUser(result.result)))
            }
            // Success and failure are checked separately, so a result that is neither a success
            // nor carries an exception sends no event.
            result.exceptionOrNull()?.let {
                Logger.e("Get pin error", it)
                _sideEffect.send(SideEffect.Error(UiText.fromThrowable(it)))
            }
        }
    }

    private suspend fun updateUser(
        prefMane: String?,
        firstName: String?,
        lastName: String?,
        middleName: String?,
        email: String?,
        phoneNumber: String?
    ) {
        _screenState.emit(screenState.value.copy(isLoading = true))

        // The email is captured before the state is overwritten, because it is passed to
        // repository.update and compared with the new value afterwards.
        val oldEmail = screenState.value.user?.email

        val user = _screenState.value.user?.copy(
            preferredName = prefMane,
            firstName = firstName,
            lastName = lastName,
            middleName = middleName,
            email = email,
            phone = phoneNumber
        )

        // The edits go into state before the save, so the screen keeps showing them even when the
        // repository call fails.
        _screenState.emit(screenState.value.copy(user = user))

        if (user == null) {
            _screenState.emit(screenState.value.copy(isLoading = false))
            return
        }

        // A stored user without an email cannot be saved here; an error is shown instead.
        if (oldEmail == null) {
            _sideEffect.send(SideEffect.Error(UiText.DynamicString("User email not found")))
            _screenState.emit(screenState.value.copy(isLoading = false))
            return
        }
        val result = repository.update(user, oldEmail)
        if (result is Result.Success) {
            if (user.email != oldEmail) {
                _sideEffect.send(SideEffect.ShowPopupInfo(R.string.my_users_email_confirmation_message))
            }
        }
        result.exceptionOrNull()?.let {
            Logger.e("Update user error", it)
            _sideEffect.send(SideEffect.Error(UiText.fromThrowable(it)))
        }

        _screenState.emit(screenState.value.copy(isLoading = false))
    }

    private suspend fun processChangeAvatar(uri: Uri) {
        _screenState.emit(screenState.value.copy(isLoading = true))

        val user = screenState.value.user

        if (user == null) {
            _sideEffect.send(SideEffect.Error(UiText.DynamicString("User not found")))
            _screenState.emit(screenState.value.copy(isLoading = false))
            return

        }

        // The image is read and compressed on the IO dispatcher, and the result is null when the
        // resolver returns no stream.
        val byteArray = withContext(Dispatchers.IO) {
            contentResolver.openInputStream(uri)?.use { inputStream ->
                inputStream.let { ImageCompressor.compressToFitLimit(it) }
            }
        }

        if (byteArray == null) {
            _sideEffect.send(SideEffect.Error(UiText.DynamicString("Can't get image")))
        } else {
            // The last path segment becomes the avatar name, and a Uri without one gives the text
            // "null" through toString on the nullable value.
            val avatar = uri.lastPathSegment.toString()

            repository.changeAvatar(user, byteArray, avatar).exceptionOrNull()?.let {
                Logger.e("Change user avatar error", it)
                _sideEffect.send(SideEffect.Error(UiText.fromThrowable(it)))
            }
        }

        _screenState.emit(screenState.value.copy(isLoading = false))
    }

    private suspend fun deleteUser() {
        val user = screenState.value.user

        if (user == null) {
            _sideEffect.send(SideEffect.Error(UiText.DynamicString("User not found")))
            return
        }

        // isLoading is set back to false only on failure, because on success the screen navigates
        // to the users list.
        _screenState.emit(screenState.value.copy(isLoading = true))

        val result = repository.delete(user)
        result.exceptionOrNull()?.let {
            Logger.e("Delete user error", it)
            _screenState.emit(screenState.value.copy(isLoading = false))
            _sideEffect.send(SideEffect.Error(UiText.fromThrowable(it)))
        }
        if (result is Result.Success) {
            _sideEffect.send(SideEffect.NavigateToUsersList)
        }
    }

    private suspend fun changeUserRole(userType: UserType) {
        val user = screenState.value.user
        val currentUser = screenState.value.currentUser
        // Both the target user and the signed-in user must be loaded, because the signed-in user's
        // id is sent as the acting user.
        if (user == null || currentUser == null) {
            _sideEffect.send(SideEffect.Error(UiText.DynamicString("User not found")))
            return
        }
        _screenState.emit(screenState.value.copy(isLoading = true))

        repository.changeRole(user, userType, currentUser.sphereUserId).exceptionOrNull()?.let {
            Logger.e("Change user role error", it)
            _sideEffect.send(SideEffect.Error(UiText.fromThrowable(it)))
        }

        _screenState.emit(screenState.value.copy(isLoading = false))
    }

    // For N-central hubs the PIN is shown without leading zeros
    private fun preparePinCodeForUser(rawCode: String): String {
        var code = rawCode

        if (isNCentral) {
            // The length guard always keeps at least one character, so "0042" becomes "42" and
            // "0000" becomes "0".
            while (code.length > 1 && code.startsWith("0")) {
                code = code.removePrefix("0")
            }
        }

        return code
    }

}
