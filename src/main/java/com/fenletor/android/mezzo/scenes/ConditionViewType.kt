package com.fenletor.android.mezzo.scenes

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The kinds of condition the condition type screen offers.
 */
sealed class ConditionViewType : Parcelable {
    @Parcelize
    data object UserTrigger : ConditionViewType()

    @Parcelize
    data object Device : ConditionViewType()

    @Parcelize
    data object Geofence : ConditionViewType()

    @Parcelize
    data object AnotherScene : ConditionViewType()

    @Parcelize
    data object Time : ConditionViewType()

    @Parcelize
    data object Timers : ConditionViewType()

    @Parcelize
    data object VirtualSwitches : ConditionViewType()
}

/**
 * One option of a state list: its text, whether it can be chosen, and what choosing it does.
 */
data class StatePresentation(val text: String, val isEnabled: Boolean) {
    var onClick: () -> Unit = {}
}
