/*
 * Requires ColourChannelActionData and takes the action's room number from data.number.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.element.data.ColourChannelActionData

interface RoomGroupColorControl : RoomGroupActionModel {
    override val data: ColourChannelActionData
    override val number: Int
        get() = data.number
}
