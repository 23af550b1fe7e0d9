package com.fenletor.android.mezzo.mvi.mvi

import androidx.annotation.StringRes
import com.fenletor.android.mezzo.mvp.model.menu.SimpleCheckedItem

sealed interface CloudConnectionMethodAction {
    object Refresh : CloudConnectionMethodAction
    /** [code] is the program-option value of the method tapped. */
    class SelectMethod(val code: Int) : CloudConnectionMethodAction
    /** The user confirmed the warning about changing to [code]. */
    class ConfirmChangeMethod(val code: Int) : CloudConnectionMethodAction
    object DismissWarningDialog : CloudConnectionMethodAction
}

sealed interface CloudConnectionMethodEffect {
    object NavigateBack : CloudConnectionMethodEffect
    class ShowMessage(@StringRes val messageRes: Int) : CloudConnectionMethodEffect
}

sealed interface CloudConnectionDialogState {
    object None : CloudConnectionDialogState
    /** Asks to confirm the change to method [value]. */
    class Warning(val value: Int) : CloudConnectionDialogState
    object WaitingForConnection : CloudConnectionDialogState
    class Rebooting(val totalSeconds: Int, val remainingSeconds: Int) : CloudConnectionDialogState
}

data class CloudConnectionMethodState(
    val items: List<SimpleCheckedItem>,
    val isRefreshing: Boolean,
    val dialogState: CloudConnectionDialogState,
)
