package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import androidx.annotation.StringRes

/**
 * Switches every device of a room or group on or off.
 */
abstract class RoomGroupDeviceSwitchSceneAction : RoomGroupSceneAction(), SceneDeviceState {
    @get:StringRes
    abstract val option: Int

    override fun getOption(context: Context): String = context.getString(option)

    override fun getPreview(context: Context): String = getOption(context)
}
