package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.element.data.ActionData

/**
 * An action on a room or a group, resolved by its number.
 */
sealed interface RoomGroupActionModel : ActionModel {
    val data: ActionData
    val number: Int
}
