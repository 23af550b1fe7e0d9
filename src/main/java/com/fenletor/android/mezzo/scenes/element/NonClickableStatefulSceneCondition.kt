package com.fenletor.android.mezzo.scenes.element

/**
 * A stateful condition with a single state: its state button does nothing.
 */
sealed interface NonClickableStatefulSceneCondition : StatefulSceneCondition
