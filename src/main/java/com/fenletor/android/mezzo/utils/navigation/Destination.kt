package com.fenletor.android.mezzo.utils.navigation

/**
 * The screens that the home tiles and the tab bar open.
 */
sealed interface Destination {
    object Devices : Destination
    object Energy : Destination
    object Health : Destination
    object Security : Destination
    object Scenes : Destination
    object Camera : Destination
}
