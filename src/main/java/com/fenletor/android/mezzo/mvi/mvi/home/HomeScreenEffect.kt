/*
 * One-off home screen outputs: a notification permission check, or a message carried as UiText.
 */
package com.fenletor.android.mezzo.mvi.mvi.home

import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

sealed interface HomeScreenEffect {

    object CheckNotificationsPermission : HomeScreenEffect
    class ShowMessage(val message: UiText) : HomeScreenEffect
}
