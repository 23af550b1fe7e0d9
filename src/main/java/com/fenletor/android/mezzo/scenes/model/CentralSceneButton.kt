package com.fenletor.android.mezzo.scenes.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * How a central scene button can be pressed, with the Z-Wave key attribute codes.
 */
enum class CentralSceneAttribute(val code: Int) {
    KEY_PRESSED_ONE_TIME(0),
    KEY_RELEASED(1),
    KEY_HELD_DOWN(2),
    KEY_PRESSED_TWO_TIMES(3),
    KEY_PRESSED_THREE_TIMES(4),
    KEY_PRESSED_FOUR_TIMES(5),
    KEY_PRESSED_FIVE_TIMES(6)
}

@Parcelize
data class CentralSceneButton(val sceneNumberId: Int, val attributes: List<CentralSceneAttribute>) : Parcelable
