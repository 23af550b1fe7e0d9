/*
 * Singleton inputs for the home screen: lifecycle start and stop, plus arm and disarm.
 */
package com.fenletor.android.mezzo.mvi.mvi.home

sealed interface HomeScreenAction {

    object ScreenStarted : HomeScreenAction
    object ScreenStopped : HomeScreenAction
    object Arm : HomeScreenAction
    object Disarm : HomeScreenAction
}
