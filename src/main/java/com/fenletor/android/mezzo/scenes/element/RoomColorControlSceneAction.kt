/*
 * Represents a scene action that sets a room's colour, with an optional transition duration and an
 * optional delay. Reading `model` picks one of three model types, depending on which optional
 * values are set. The `change*` methods return modified copies and leave the original untouched.
 * `writeToParcel` and `CREATOR.createFromParcel` must handle the fields in the same order, because
 * a parcel holds no field names.
 */
package com.fenletor.android.mezzo.scenes.element

import android.os.Parcel
import android.os.Parcelable
import com.fenletor.android.mezzo.scenes.devices.SceneRoom
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoActionColourDuration
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoDelay
import com.fenletor.android.mezzo.scenes.element.data.MezzoChannelColour
import com.fenletor.android.mezzo.scenes.model.RoomColorControlActionModel
import com.fenletor.android.mezzo.scenes.model.RoomColorControlDelayDurationActionModel
import com.fenletor.android.mezzo.scenes.model.RoomColorControlDurationActionModel
import com.fenletor.android.mezzo.scenes.model.TypeActionModel

data class RoomColorControlSceneAction(
        override val roomGroup: SceneRoom,
        override val color: MezzoChannelColour,
        override val duration: MezzoActionColourDuration? = null,
        override val delay: MezzoDelay? = null
) : RoomGroupColorControlSceneAction() {

    /**
     * Delay takes precedence over duration. With a delay set, the delay model is built, and
     * duration is passed through even when null. With only a duration, the duration model is
     * built. With neither, the plain model is used. For example, duration set and delay null gives
     * RoomColorControlDurationActionModel.
     */
    override val model: TypeActionModel get() =
            delay?.run {
                // Inside `run`, `this` is the delay, so the action's own duration has to be
                // reached through the labelled `this`.
                RoomColorControlDelayDurationActionModel(
                        data = getDelayData(
                                duration = this@RoomColorControlSceneAction.duration,
                                delay = this
                        )
                )
            } ?:
            duration?.run {
                RoomColorControlDurationActionModel(
                        data = getDurationData(this)
                )
            } ?:
            RoomColorControlActionModel(
                    data = getData()
            )

    /**
     * Passing null removes the duration, which changes which model `model` returns.
     */
    override fun changeDuration(duration: MezzoActionColourDuration?) = copy(duration = duration)
    override fun changeDelay(delay: MezzoDelay?) = copy(delay = delay)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is room, colour, then a flag and body for duration, then a flag and body for
     * delay.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        roomGroup.writeToParcel(dest, flags)
        dest.writeParcelable(color as Parcelable, flags)
        // Presence flag precedes each optional value
        duration?.apply {
            dest.writeInt(1)
            writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        delay?.apply {
            dest.writeInt(1)
            writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoomColorControlSceneAction> = object : Parcelable.Creator<RoomColorControlSceneAction> {
            // The reads mirror the write order exactly, and a flag of 0 yields null without
            // consuming any body.
            override fun createFromParcel(parcel: Parcel): RoomColorControlSceneAction {
                return RoomColorControlSceneAction(
                        roomGroup = SceneRoom.CREATOR.createFromParcel(parcel),
                        color = parcel.readParcelable<Parcelable>(RoomColorControlSceneAction::class.java.classLoader) as MezzoChannelColour,
                        duration = if (parcel.readInt() != 0) MezzoActionColourDuration.CREATOR.createFromParcel(parcel) else null,
                        delay = if (parcel.readInt() != 0) MezzoDelay.CREATOR.createFromParcel(parcel) else null
                )
            }

            override fun newArray(size: Int): Array<RoomColorControlSceneAction?> {
                return arrayOfNulls(size)
            }
        }
    }
}
