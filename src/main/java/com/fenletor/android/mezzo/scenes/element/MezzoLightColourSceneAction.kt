/*
 * Defines a sealed scene action that sets the colour of the Mezzo lights device, with Top and
 * Bottom variants that differ only in their string resources and the model type they build. The
 * base class maps the chosen MezzoLightsColour two ways: to a colour resource for previews, and to
 * on/off RGB channel flags for the core model. It also turns the optional duration into a core
 * delay duration. Each variant writes itself to a Parcel as the colour's enum name, then a 0/1
 * presence flag, then the duration if present, and reads fields back in that same order.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.ActionDevice
import com.fenletor.android.mezzo.scenes.devices.MezzoLightsDevice
import com.fenletor.android.mezzo.scenes.element.action.ActionColours
import com.fenletor.android.mezzo.scenes.element.action.ActionDelayDuration
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoActionDuration
import com.fenletor.android.mezzo.scenes.element.data.ColourActionData
import com.fenletor.android.mezzo.scenes.model.MezzoBottomLightActionModel
import com.fenletor.android.mezzo.scenes.model.MezzoTopLightActionModel
import com.fenletor.android.mezzo.scenes.screens.colours.lights.MezzoLightsColour

sealed class MezzoLightColourSceneAction : SceneDeviceAction,
    DurationAction<MezzoActionDuration> {

    abstract val colour: MezzoLightsColour
    /**
     * String resource IDs that getPreview formats with the colour hex. The Off variant is used
     * only when colour is OFF.
     */
    abstract val mezzoColourString: Int
    abstract val mezzoColourStringOff: Int
    abstract override val duration: MezzoActionDuration?

    override val device: ActionDevice
        get() = MezzoLightsDevice

    @ColorRes
    private fun getColorRes(): Int {
        return when (colour) {
            MezzoLightsColour.BLUE -> R.color.static_picker_color_blue
            MezzoLightsColour.GREEN -> R.color.static_picker_color_green
            MezzoLightsColour.CYAN -> R.color.static_picker_color_cyan
            MezzoLightsColour.OFF -> R.color.text_color_gray
        }
    }

    /**
     * Each channel is 0 or 1, meaning fully off or on rather than an intensity. For example, CYAN
     * sets green and blue to 1, and OFF sets all three to 0.
     */
    protected fun getCoreColours(): ActionColours {
        return when (colour) {
            MezzoLightsColour.BLUE -> ActionColours(
                red = 0,
                green = 0,
                blue = 1
            )
            MezzoLightsColour.GREEN -> ActionColours(
                red = 0,
                green = 1,
                blue = 0
            )
            MezzoLightsColour.CYAN -> ActionColours(
                red = 0,
                green = 1,
                blue = 1
            )
            MezzoLightsColour.OFF -> ActionColours(
                red = 0,
                green = 0,
                blue = 0
            )
        }
    }

    protected fun getCoreDuration(): ActionDelayDuration {
        // A null duration becomes ActionDelayDuration.absent, so the core model always receives a
        // non-null duration.
        return duration?.toCoreModel() ?: ActionDelayDuration.absent
    }

    /**
     * The duration editor is hidden when the action turns the light off.
     */
    override val isDurationVisible get() = colour != MezzoLightsColour.OFF

    override fun getPreview(context: Context): String {
        // The local copy lets the later null check smart-cast, which the abstract property itself
        // would not allow.
        val duration = duration
        // RGB hex of the colour resource, alpha byte dropped
        val hexColour = Integer.toHexString(
            ContextCompat.getColor(
                context, getColorRes()
            )
        ).substring(2)

        // For an opaque colour 0xFF0000FF, the hex text is "ff0000ff" without its first two
        // characters, giving "0000ff". That fills the single argument of the chosen string.
        val result = context.getString(
            if (colour == MezzoLightsColour.OFF) mezzoColourStringOff else mezzoColourString,
            hexColour
        )
        // With a duration, the colour text becomes the first argument, followed by the duration's
        // time string and its value-after string.
        return if (duration == null) result else context.getString(
            R.string.new_scene_action_time_duration_description,
            result, duration.getTimeString(context), duration.getValueAfterString(context)
        )
    }

    /**
     * The description embeds the full preview, including any duration text.
     */
    override fun getDescription(context: Context): String {
        return context.getString(
            R.string.new_scene_action_scene_mezzo_colour_description_replaceable,
            getPreview(context)
        )
    }

    /**
     * Top light variant. As a data class, equality and copy cover both colour and duration.
     */
    data class Top(
        override val colour: MezzoLightsColour,
        override val duration: MezzoActionDuration?
    ) : MezzoLightColourSceneAction() {

        override val mezzoColourString = R.string.new_scene_condition_scene_mezzo_top_light

        override val mezzoColourStringOff =
            R.string.new_scene_condition_scene_mezzo_top_light_turn_off

        /**
         * Returns a new instance and leaves this one unchanged.
         */
        override fun changeDuration(duration: MezzoActionDuration?): Top {
            return copy(duration = duration)
        }

        /**
         * A getter, so the model is rebuilt from the current colour and duration on every access.
         */
        override val model get() = MezzoTopLightActionModel(
            data = ColourActionData(
                colours = getCoreColours(),
                duration = getCoreDuration()
            )
        )

        /**
         * Reads fields in the order writeToParcel writes them. valueOf throws
         * IllegalArgumentException for a name outside the enum.
         */
        private constructor(parcel: Parcel) : this(
            colour = MezzoLightsColour.valueOf(parcel.readString()!!),
            duration = parcel.run {
                // Any nonzero flag means the duration's own fields follow immediately.
                when (parcel.readInt()) {
                    0 -> null
                    else -> MezzoActionDuration.CREATOR.createFromParcel(parcel)
                }
            }
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(colour.name)
            // The duration is written inline after the flag, so the reader must consume it with
            // MezzoActionDuration.CREATOR before anything else.
            duration.also { duration ->
                if (duration == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    duration.writeToParcel(parcel, flags)
                }
            }
        }

        /**
         * Android's Parcelable mechanism looks up a static member named CREATOR to rebuild Top
         * from a Parcel.
         */
        companion object CREATOR : Parcelable.Creator<Top> {
            override fun createFromParcel(parcel: Parcel): Top {
                return Top(parcel)
            }

            override fun newArray(size: Int): Array<Top?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * Bottom light variant. Its parcel layout matches Top's, so a change to one format should be
     * made to both.
     */
    data class Bottom(
        override val colour: MezzoLightsColour,
        override val duration: MezzoActionDuration?
    ) : MezzoLightColourSceneAction() {

        override val mezzoColourString = R.string.new_scene_condition_scene_mezzo_bottom_light

        override val mezzoColourStringOff =
            R.string.new_scene_condition_scene_mezzo_bottom_light_turn_off

        override fun changeDuration(duration: MezzoActionDuration?): Bottom {
            return copy(duration = duration)
        }

        /**
         * Rebuilt on every access from the current colour and duration.
         */
        override val model get() = MezzoBottomLightActionModel(
            ColourActionData(
                colours = getCoreColours(),
                duration = getCoreDuration()
            )
        )

        /**
         * Same read order as writeToParcel: name, presence flag, then the optional duration.
         */
        private constructor(parcel: Parcel) : this(
            colour = MezzoLightsColour.valueOf(parcel.readString()!!),
            duration = parcel.run {
                when (parcel.readInt()) {
                    0 -> null
                    else -> MezzoActionDuration.CREATOR.createFromParcel(parcel)
                }
            }
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(colour.name)
            duration.also { duration ->
                if (duration == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    duration.writeToParcel(parcel, flags)
                }
            }
        }

        /**
         * Lets Android rebuild a Bottom from a Parcel through this static CREATOR.
         */
        companion object CREATOR : Parcelable.Creator<Bottom> {
            override fun createFromParcel(parcel: Parcel): Bottom {
                return Bottom(parcel)
            }

            override fun newArray(size: Int): Array<Bottom?> {
                return arrayOfNulls(size)
            }
        }
    }
}
