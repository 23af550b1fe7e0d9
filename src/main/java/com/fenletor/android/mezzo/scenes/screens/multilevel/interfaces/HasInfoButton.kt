package com.fenletor.android.mezzo.scenes.screens.multilevel.interfaces

/**
 * A sensor screen with an info button that explains the scale.
 */
interface HasInfoButton {
    val onInfoClicked: () -> Unit
}
