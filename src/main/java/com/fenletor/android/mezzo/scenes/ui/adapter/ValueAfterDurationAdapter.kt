/*
 * Lists the values a device may take after a timed action ends. On a tap, it builds the action
 * again with that value and hands the result to moveToDurationAdjusting. withValueAfter picks its
 * branch by the action's concrete class, starts from the action's current duration or an empty
 * one, and wraps the result in the matching wrap type.
 */
package com.fenletor.android.mezzo.scenes.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenletor.android.mezzo.scenes.element.BinarySwitchDurationActionWrap
import com.fenletor.android.mezzo.scenes.element.BinarySwitchSceneAction
import com.fenletor.android.mezzo.scenes.element.DoorLockDurationActionWrap
import com.fenletor.android.mezzo.scenes.element.DoorLockSceneAction
import com.fenletor.android.mezzo.scenes.element.DurationActionWrap
import com.fenletor.android.mezzo.scenes.element.HealthySceneAction
import com.fenletor.android.mezzo.scenes.element.MezzoLightsSceneAction
import com.fenletor.android.mezzo.scenes.element.ValueDurationActionWrap
import com.fenletor.android.mezzo.scenes.element.VirtualSwitchDurationActionWrap
import com.fenletor.android.mezzo.scenes.element.VirtualSwitchSceneAction
import com.fenletor.android.mezzo.scenes.element.action.data.BinarySwitchValue
import com.fenletor.android.mezzo.scenes.element.action.data.DoorLockValue
import com.fenletor.android.mezzo.scenes.element.action.data.DurationValue
import com.fenletor.android.mezzo.scenes.element.action.data.IDurationValue
import com.fenletor.android.mezzo.scenes.element.action.data.VirtualSwitchValue
import com.fenletor.android.mezzo.scenes.element.action.mezzo.BinarySwitchDuration
import com.fenletor.android.mezzo.scenes.element.action.mezzo.DoorLockDuration
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoActionDurationValue
import com.fenletor.android.mezzo.scenes.element.action.mezzo.VirtualSwitchDuration

/**
 * The values a device can take when the action's duration ends. Picking one gives the action with
 * that value after its duration.
 */
class ValueAfterDurationAdapter(
    private val values: Array<out IDurationValue>,
    private val action: HealthySceneAction,
    var moveToDurationAdjusting: ((DurationActionWrap) -> Unit)?
) : RecyclerView.Adapter<TextViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = parent.createTextRow()

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        val value = values[position]
        holder.textView.setText(value.stringRes)
        holder.textView.setOnClickListener {
            // Nothing happens on a tap when the action is of an unhandled kind or when no callback
            // is set. The callback is a var, so it can be set or cleared after construction.
            withValueAfter(value)?.let { wrap -> moveToDurationAdjusting?.invoke(wrap) }
        }
    }

    /**
     * One row per value, in array order.
     */
    override fun getItemCount(): Int = values.size

    /**
     * Every value in values must be of the value class that matches the action's branch, since
     * each branch casts it and a mismatch throws ClassCastException. Only valueAfter is replaced
     * in the copied duration, and the result of changeDuration is cast back to the action's own
     * class before wrapping. For a virtual switch with no duration yet, the empty duration is
     * itself built from the picked value.
     */
    private fun withValueAfter(value: IDurationValue): DurationActionWrap? = when (action) {
        is BinarySwitchSceneAction -> BinarySwitchDurationActionWrap(
            action.changeDuration((action.duration ?: BinarySwitchDuration.empty).copy(valueAfter = value as BinarySwitchValue))
                as BinarySwitchSceneAction
        )
        is DoorLockSceneAction -> DoorLockDurationActionWrap(
            action.changeDuration((action.duration ?: DoorLockDuration.empty).copy(valueAfter = value as DoorLockValue))
                as DoorLockSceneAction
        )
        is MezzoLightsSceneAction -> ValueDurationActionWrap(
            action.changeDuration(
                (action.duration ?: MezzoActionDurationValue.getEmpty()).copy(valueAfter = value as DurationValue)
            ) as MezzoLightsSceneAction
        )
        is VirtualSwitchSceneAction -> VirtualSwitchDurationActionWrap(
            action.changeDuration(
                (action.duration ?: VirtualSwitchDuration.getEmpty(value as VirtualSwitchValue))
                    .copy(valueAfter = value as VirtualSwitchValue)
            ) as VirtualSwitchSceneAction
        )
        else -> null
    }
}
