/*
 * Messages of a colour-switch device screen and its tab pages. The main screen fetches the device
 * and gets back either the ColorSwitchTab list to set up or DeviceNotFoundError. The predefined
 * and RGB pages send a colour as red, green and blue components, the white page a single value;
 * each page has its own state, with an inProgress alias, and its own ShowMessage effect.
 */
package com.fenletor.android.mezzo.mvi.mvi.colorSwitch

import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

/** The colour tabs a colour-switch node offers, in their tab order. */
enum class ColorSwitchTab { PREDEFINED, RGB, WHITE_WARM, WHITE_COLD }

sealed class ZWaveSetColorMainAction {
    object FetchDevice : ZWaveSetColorMainAction()
}

sealed class ZWaveSetColorMainEffect {
    data class SetupAdapter(val deviceColours: List<ColorSwitchTab>) : ZWaveSetColorMainEffect()
    object DeviceNotFoundError : ZWaveSetColorMainEffect()
}

data class ZWaveSetColourPredefinedState(val isPending: Boolean, val value: Int) {
    val inProgress: Boolean get() = isPending
}

sealed class ZWaveSetColourPredefinedAction {
    data class SetColour(val red: Int, val green: Int, val blue: Int) : ZWaveSetColourPredefinedAction()
}

sealed class ZWaveSetColourPredefinedEffect {
    data class ShowMessage(val message: UiText) : ZWaveSetColourPredefinedEffect()
}

/** value is the device's colour, colour the one asked for; both packed ARGB. */
data class ZWaveSetColourRgbState(val isLoading: Boolean, val value: Int, val colour: Int) {
    val inProgress: Boolean get() = isLoading
    /**
     * Alias of colour; to change it, copy() the colour field.
     */
    val newValue: Int get() = colour
}

sealed class ZWaveSetColourRgbAction {
    /**
     * SetColour is sealed with Rgb as its only subtype, so a when over it needs just that case.
     */
    sealed class SetColour : ZWaveSetColourRgbAction() {
        data class Rgb(val red: Int, val green: Int, val blue: Int) : SetColour()
    }
}

sealed class ZWaveSetColourRgbEffect {
    data class ShowMessage(val message: UiText) : ZWaveSetColourRgbEffect()
}

data class ZWaveSetColourWhiteState(val isLoading: Boolean, val value: Int) {
    val inProgress: Boolean get() = isLoading
}

sealed class ZWaveSetColourWhiteAction {
    data class SetColour(val value: Int) : ZWaveSetColourWhiteAction()
}

sealed class ZWaveSetColourWhiteEffect {
    data class ShowMessage(val message: UiText) : ZWaveSetColourWhiteEffect()
}
