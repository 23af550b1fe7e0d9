package com.fenletor.android.mezzo.scenes.element

import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoActionColourDuration
import com.fenletor.android.mezzo.scenes.element.data.MezzoChannelColour

interface ColorSceneAction : DelayDurationAction<MezzoActionColourDuration> {
    /**
     * Narrowed to non-null, so a colour action always carries a duration.
     */
    override val duration: MezzoActionColourDuration

    fun getColor(): MezzoChannelColour
}
