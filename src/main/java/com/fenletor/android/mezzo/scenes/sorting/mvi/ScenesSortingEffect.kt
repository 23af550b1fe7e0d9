/*
 * Defines the two effects of the sorting flow: going back, or showing a UiText message.
 */
package com.fenletor.android.mezzo.scenes.sorting.mvi

import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

sealed interface ScenesSortingEffect {
    data object NavigateBack : ScenesSortingEffect
    data class ShowMessage(val message: UiText) : ScenesSortingEffect
}
