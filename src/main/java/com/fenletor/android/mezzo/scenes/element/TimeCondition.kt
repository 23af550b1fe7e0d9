package com.fenletor.android.mezzo.scenes.element

import androidx.annotation.StringRes

/**
 * A condition on time or date. timeType names the kind in the device button.
 */
sealed interface TimeCondition : ClickableStatefulSceneCondition {
    @get:StringRes
    val timeType: Int
}
