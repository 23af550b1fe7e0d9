package com.fenletor.android.mezzo.scenes.screens.colours.roomgroup

import android.os.Parcelable
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.element.ColorSwitchSceneAction
import com.fenletor.android.mezzo.scenes.element.RoomGroupColorControlSceneAction
import kotlinx.parcelize.Parcelize

/**
 * What the colour screens choose: the colour of a new colour switch action, or the colour a
 * colour switch, room or group takes after an action's duration.
 */
sealed interface ColorFlow : Parcelable {
    sealed interface ZWave : ColorFlow {
        @Parcelize
        data class Default(val device: ZWaveSceneDevice) : ZWave

        @Parcelize
        data class Duration(val action: ColorSwitchSceneAction) : ZWave
    }

    sealed interface RoomGroup : ColorFlow {
        @Parcelize
        data class Duration(val action: RoomGroupColorControlSceneAction) : RoomGroup
    }
}
