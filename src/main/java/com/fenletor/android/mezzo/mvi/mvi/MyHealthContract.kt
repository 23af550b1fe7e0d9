package com.fenletor.android.mezzo.mvi.mvi

import android.graphics.drawable.Drawable
import android.location.Location
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.feature.appConfig.ItemState
import com.fenletor.android.mezzo.mvi.view.custom.AlertMessageView
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

sealed interface MyHealthAction {
    class OnLocationPermissionGranted(val isGranted: Boolean) : MyHealthAction
    /** Either may be null when the phone could not tell it. */
    class OnLocationReceived(val location: Location?, val address: String?) : MyHealthAction
    object OnAlarmClick : MyHealthAction
    object CancelAlertButtonPressed : MyHealthAction
    object CancelAlert : MyHealthAction
    object CancelWorkers : MyHealthAction
    object OnSmsPermissionGranted : MyHealthAction
}

sealed interface MyHealthSideEffect {
    class ShowErrorMessage(val message: UiText) : MyHealthSideEffect
    object CheckSmsPermission : MyHealthSideEffect
    object DefineLocation : MyHealthSideEffect
    object ShowCancelAlarmDialog : MyHealthSideEffect
    object ShowContactDialog : MyHealthSideEffect
    object ShowWarningConnectionDialog : MyHealthSideEffect
}

/**
 * showPreferences shows the location section (map [drawable] and address [title]); without it the
 * separate cancel button is shown instead.
 */
data class MyHealthUiState(
    val pills: ItemState,
    val contacts: ItemState,
    val drawable: Drawable?,
    val title: UiText,
    val isLoading: Boolean,
    val showPreferences: Boolean,
    val panicButton: AlertBtnState,
    val cancelButton: AlertBtnState,
)

/** An alarm button; [onClickAction] is sent when it is tapped, nothing when null. */
data class AlertBtnState(
    val colorStyle: AlertMessageView.ColorStyle = AlertMessageView.ColorStyle.RED,
    val isLoading: Boolean = false,
    val isVisible: Boolean = true,
    @StringRes val text: Int = R.string.my_health_alert_button,
    val isSmall: Boolean = false,
    val onClickAction: MyHealthAction? = null,
    val isEnabled: Boolean,
    @DrawableRes val icon: Int,
    val isBlackColor: Boolean = false,
)
