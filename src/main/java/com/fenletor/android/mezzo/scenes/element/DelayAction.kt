package com.fenletor.android.mezzo.scenes.element

import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoDelay

sealed interface DelayAction {
    val delay: MezzoDelay?

    /**
     * Returns a new action; passing null clears the delay.
     */
    fun changeDelay(delay: MezzoDelay?): DelayAction
}
