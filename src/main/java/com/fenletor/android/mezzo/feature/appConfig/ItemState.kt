package com.fenletor.android.mezzo.feature.appConfig

import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sphere.data.dataSource.ViewState

/**
 * A menu item that the app config shows, hides or disables.
 */
data class ItemState(
    val title: UiText,
    val state: ViewState,
)

/**
 * A menu item with a second line of text under its title.
 */
data class ItemViewState(
    val title: UiText,
    val message: UiText,
    val state: ViewState,
)
