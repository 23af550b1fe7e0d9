package com.fenletor.android.mezzo.scenes.element

import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoActionColourDuration
import com.fenletor.android.mezzo.scenes.element.data.MezzoChannelColour

interface ColorSceneAction : DelayDurationAction<MezzoActionColourDuration> {
    val color: MezzoChannelColour
}
