package com.fenletor.android.mezzo.scenes

import androidx.fragment.app.Fragment

/**
 * What the scene flow's toolbar shows: the title, the back arrow and the cancel item.
 */
data class ActionBarState(val title: String, val isBackShown: Boolean, val isCancelShown: Boolean)

fun Fragment.setActionBarState(state: ActionBarState) {
    actionBarState = state
}
