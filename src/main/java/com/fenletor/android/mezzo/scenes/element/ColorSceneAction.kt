/*
 * Scene actions that set a channel colour, combining that colour with DelayDurationAction handling
 * and Parcelable support.
 */
package com.fenletor.android.mezzo.scenes.element

import android.os.Parcelable
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoActionColourDuration
import com.fenletor.android.mezzo.scenes.element.data.MezzoChannelColour

sealed interface ColorSceneAction : DelayDurationAction<MezzoActionColourDuration>, Parcelable {
    val color: MezzoChannelColour
}
