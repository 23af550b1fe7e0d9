package com.fenletor.android.mezzo.mvi

/** A screen's model that takes the screen's actions. */
interface MviAction<A> {
    fun dispatchAction(action: A)
}
