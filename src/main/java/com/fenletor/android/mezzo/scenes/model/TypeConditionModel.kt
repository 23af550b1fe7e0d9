package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.devices.WirelessSceneDevice
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.element.SceneCondition
import com.fenletor.android.mezzo.scenes.element.condition.ConditionType

sealed interface TypeConditionModel : ConditionModel {
    val type: ConditionType

    /**
     * A condition on a Z-Wave device, resolved by its number.
     */
    interface ZWaveDevice : TypeConditionModel, NumberedCondition, DataCondition {
        fun getSceneCondition(device: ZWaveSceneDevice): SceneCondition
    }

    /**
     * A condition on a wireless device other than a keyfob, resolved by its number.
     */
    interface WirelessDevice : TypeConditionModel, NumberedCondition {
        fun getSceneCondition(device: WirelessSceneDevice): SceneCondition
    }

    interface TypeImmutableDevice : TypeConditionModel, ImmutableConditionDevice
}
