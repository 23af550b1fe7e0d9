/*
 * Requires NumberValueData and takes the action's room number from data.number.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.element.data.NumberValueData

interface RoomGroupControl: RoomGroupActionModel {
    override val data: NumberValueData
    override val number: Int
        get() = data.number
}
