/*
 * Requires DelayDurationColourChannelActionData and takes the action's room number from
 * data.number.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.element.data.DelayDurationColourChannelActionData

interface RoomGroupDelayDurationColorControl : RoomGroupActionModel {
    override val data: DelayDurationColourChannelActionData
    override val number: Int
        get() = data.number
}
