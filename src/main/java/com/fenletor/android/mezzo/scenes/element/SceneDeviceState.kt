package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import android.os.Parcelable

/**
 * A state offered in the state selection list, for a condition or an action.
 */
interface SceneDeviceState : Parcelable {
    fun getOption(context: Context): String
}
