package com.fenletor.android.mezzo.scenes.element

/**
 * A stateful condition whose state button opens the list of the other states.
 */
sealed interface ClickableStatefulSceneCondition : StatefulSceneCondition
