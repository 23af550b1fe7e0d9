package com.fenletor.android.mezzo.scenes.element

/**
 * A condition shown with a device (or time, place, timer) button and a state button.
 */
sealed interface StatefulSceneCondition : SceneCondition
