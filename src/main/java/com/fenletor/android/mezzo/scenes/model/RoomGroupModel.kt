/*
 * Sealed condition model whose number is read from its NumberValueData rather than stored
 * separately.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.element.data.NumberValueData

sealed interface RoomGroupModel : TypeConditionModel, DataCondition, NumberedCondition {
    override val number: Int
        get() = data.number
    override val data: NumberValueData
}
