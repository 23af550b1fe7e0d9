/*
 * Describes the edit-user screen as state, actions and side effects. The view model holds an
 * EditUserScreenState, takes each Action the screen sends, and answers with new state or with
 * one-off SideEffects such as errors, navigation, popups and the PIN read back.
 */
package com.fenletor.mezzo.sphereUsers.screens.editUser

import android.net.Uri
import androidx.annotation.StringRes
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sphereUsers.domain.model.UserModel
import com.fenletor.mezzo.sphereUsers.domain.model.UserType

data class EditUserScreenState(
    /** True until the user and the current hub are read (the view model starts it true). */
    val isInitial: Boolean,
    /** True while a save, avatar, role or delete request runs. */
    val isLoading: Boolean,
    val user: UserModel?,
    val currentUser: UserModel?,
    val hubSsid: String?,
) {
    /**
     * Only isInitial drives this flag; isLoading is kept separately and does not affect it.
     */
    val isInProgress: Boolean get() = isInitial
}

sealed class Action {
    data object ChangePassword : Action()
    data object ChangePinCode : Action()
    data object GetPin : Action()
    /**
     * Every field is nullable, like the matching name, email and phone fields of UserModel.
     */
    data class SaveUser(
        val prefName: String?,
        val firstName: String?,
        val lastName: String?,
        val middleName: String?,
        val email: String?,
        val phoneNumber: String?,
    ) : Action()
    data class ChangeAvatar(val uri: Uri) : Action()
    data object DeleteUser : Action()
    data class ChangeUserRole(val role: UserType) : Action()
}

sealed class SideEffect {
    data class Error(val message: UiText) : SideEffect()
    /**
     * Holds both values that ChangePasswordFragmentArgs needs.
     */
    data class NavigateToChangePassword(val userId: Int, val modelId: String) : SideEffect()
    data object NavigateToUsersList : SideEffect()
    data class ShowPopupInfo(@StringRes val message: Int) : SideEffect()
    /**
     * sphereUserId is the one argument that ChangePinCodeFragmentArgs takes.
     */
    data class NavigateToChangePinCode(val sphereUserId: Int) : SideEffect()
    data class ShowPinCode(val pin: String) : SideEffect()
}
