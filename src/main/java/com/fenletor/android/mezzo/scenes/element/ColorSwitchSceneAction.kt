/*
 * Represents a Z-Wave colour switch scene step: a channel colour for one device, with an optional
 * transition duration and an optional delay. The `model` getter turns these into one of three core
 * action models, depending on which optional parts are present. `getPreview` and `getDescription`
 * build localized text from the same fields. The `change*` methods return modified copies.
 * `writeToParcel` and `CREATOR` must keep the same field order: colour, device, then a presence
 * flag before each of duration and delay.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.element.action.ActionDelayDuration
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoActionColourDuration
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoDelay
import com.fenletor.android.mezzo.scenes.element.data.ColourChannelActionData
import com.fenletor.android.mezzo.scenes.element.data.DelayDurationColourChannelActionData
import com.fenletor.android.mezzo.scenes.element.data.DurationColourChannelActionData
import com.fenletor.android.mezzo.scenes.element.data.MezzoChannelColour
import com.fenletor.android.mezzo.scenes.element.data.RgbActionColour
import com.fenletor.android.mezzo.scenes.element.data.WhiteColdActionColour
import com.fenletor.android.mezzo.scenes.element.data.WhiteWarmActionColour
import com.fenletor.android.mezzo.scenes.model.TypeActionModel
import com.fenletor.android.mezzo.scenes.model.ZWaveColorActionModel
import com.fenletor.android.mezzo.scenes.model.ZWaveColorDelayDurationActionModel
import com.fenletor.android.mezzo.scenes.model.ZWaveColorDurationActionModel

/**
 * An immutable data class; edits go through `copy`, so a changed action is always a new instance.
 */
data class ColorSwitchSceneAction(
    override val color: MezzoChannelColour,
    override val device: ZWaveSceneDevice,
    override val duration: MezzoActionColourDuration? = null,
    override val delay: MezzoDelay? = null
) : ColorSceneAction, ZWaveAction, Parcelable {

    /**
     * Chooses the model from the four combinations of `delay` and `duration`. With both null, the
     * result is the plain colour model, which carries only the node number and the colour.
     */
    override val model: TypeActionModel
        get() {
            // With both present, the start colour is `color` and the end colour comes from
            // `duration.colourAfter`, so `color` is the value before the transition.
            if (delay != null && duration != null) {
                return ZWaveColorDelayDurationActionModel(
                    DelayDurationColourChannelActionData(
                        nodeId = device.number,
                        colourBefore = color.toCoreColor(),
                        colourAfter = duration.colourAfter.toCoreColor(),
                        duration = duration.toCoreModel(),
                        delay = delay.toCoreDelay()
                    )
                )
            }
            if (delay != null && duration == null) {
                // Without a duration the colour stays the same before and after the delay
                val coreColor = color.toCoreColor()
                // Duration is passed as `ActionDelayDuration.absent`, so a delay-only action still
                // uses the delay-plus-duration model rather than a model of its own.
                return ZWaveColorDelayDurationActionModel(
                    DelayDurationColourChannelActionData(
                        nodeId = device.number,
                        coreColor,
                        coreColor,
                        duration = ActionDelayDuration.absent,
                        delay.toCoreDelay()
                    )
                )
            }
            // Duration without delay: a transition from `color` to `duration.colourAfter` over the
            // duration, with no delay field.
            return if (duration != null) ZWaveColorDurationActionModel(
                DurationColourChannelActionData(
                    device.number,
                    color.toCoreColor(),
                    duration.colourAfter.toCoreColor(),
                    duration.toCoreModel()
                )
            ) else ZWaveColorActionModel(
                ColourChannelActionData(
                    device.number,
                    colours = color.toCoreColor()
                )
            )
        }

    /**
     * Picks one of three string templates according to which of duration and delay are set. With
     * neither set, the text is only the colour phrase.
     */
    override fun getPreview(context: Context): String {
        val duration = this.duration
        val delay = this.delay
        val colorString = getColorString(this.color, context)

        val text = when {
            // The delay is first formatted through its own template and then inserted as the third
            // argument. The duration's "value after" text goes last.
            duration != null && delay != null -> {
                context.getString(
                    R.string.new_scene_action_scene_delay_duration_preview,
                    colorString,
                    duration.getTimeString(context),
                    context.getString(
                        R.string.new_scene_action_scene_delay,
                        delay.getTimeString(context)
                    ),
                    duration.getValueAfterString(context)
                )
            }
            duration != null && delay == null -> {
                context.getString(
                    R.string.new_scene_action_scene_duration_preview, colorString,
                    duration.getTimeString(context), duration.getValueAfterString(context)
                )
            }
            duration == null && delay != null -> {
                context.getString(
                    R.string.new_scene_action_scene_delay_preview, colorString,
                    delay.getTimeString(context)
                )
            }
            else -> {
                colorString
            }
        }

        return text
    }

    /**
     * Embeds the device name and the full preview, so any change to the preview wording also shows
     * up in descriptions.
     */
    override fun getDescription(context: Context): String =
        context.getString(
            R.string.new_scene_action_scene_room_group_control_description,
            device.name,
            getPreview(context)
        )

    /**
     * This `when` is used as an expression and has no `else`, so it must cover every
     * `MezzoChannelColour` subtype. RGB colours are shown as hex, and the two white channels are
     * shown as a percentage.
     */
    private fun getColorString(color: MezzoChannelColour, context: Context) =
        when (color) {
            is RgbActionColour -> context.getString(
                R.string.new_scene_condition_scene_set_colour_to,
                color.toHexString()
            )
            is WhiteColdActionColour -> context.getString(
                R.string.new_scene_action_scene_set_white_cold, color.getPercent()
            )
            is WhiteWarmActionColour -> context.getString(
                R.string.new_scene_action_scene_set_white_warm, color.getPercent()
            )
        }

    /**
     * Passing null removes the transition, which moves the `model` getter into the delay-only or
     * plain branch.
     */
    override fun changeDuration(duration: MezzoActionColourDuration?): ColorSwitchSceneAction {
        return copy(duration = duration)
    }

    /**
     * Passing null removes the delay and keeps the current duration.
     */
    override fun changeDelay(delay: MezzoDelay?): ColorSwitchSceneAction {
        return copy(delay = delay)
    }

    override fun describeContents(): Int = 0

    /**
     * The colour is written as a Parcelable. The device writes its fields inline rather than as a
     * wrapped Parcelable, and each optional part is preceded by 0 (absent) or 1 (present).
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(color, flags)
        device.writeToParcel(parcel, flags)
        parcel.apply {
            if (duration == null) {
                writeInt(0)
            } else {
                writeInt(1)
                duration.writeToParcel(this, flags)
            }
            if (delay == null) {
                writeInt(0)
            } else {
                writeInt(1)
                delay.writeToParcel(this, flags)
            }
        }
    }

    /**
     * Reads fields back in exactly the order `writeToParcel` wrote them. The device is read with
     * its `CREATOR` because it was written inline, and `!!` throws if no colour can be read.
     */
    companion object CREATOR : Parcelable.Creator<ColorSwitchSceneAction> {
        override fun createFromParcel(parcel: Parcel): ColorSwitchSceneAction {
            return ColorSwitchSceneAction(
                parcel.readParcelable(ColorSwitchSceneAction::class.java.classLoader)!!,
                ZWaveSceneDevice.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else MezzoActionColourDuration.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else MezzoDelay.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ColorSwitchSceneAction?> {
            return arrayOfNulls(size)
        }
    }

}
