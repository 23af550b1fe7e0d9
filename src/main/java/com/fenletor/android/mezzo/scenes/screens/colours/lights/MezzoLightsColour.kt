package com.fenletor.android.mezzo.scenes.screens.colours.lights

import com.fenletor.android.mezzo.scenes.element.action.ActionColours

/**
 * The colours the hub's own lights can show; each lights some of the red, green and blue LEDs.
 */
enum class MezzoLightsColour(val red: Int, val green: Int, val blue: Int) {
    BLUE(0, 0, 1),
    GREEN(0, 1, 0),
    CYAN(0, 1, 1),
    OFF(0, 0, 0);

    companion object {
        /**
         * Any combination the hub may hold that is not one of these is shown as OFF.
         */
        fun fromCore(colours: ActionColours): MezzoLightsColour =
            entries.firstOrNull { it.red == colours.red && it.green == colours.green && it.blue == colours.blue } ?: OFF
    }
}
