/*
 * Models the hub's rooms and groups, and the scenes, users and geofences, as a scene sees them. A
 * room or group offers three state conditions for a given operand and writes its name and number
 * to a Parcel by hand. The other two entities are parcelled by Parcelize.
 */
package com.fenletor.android.mezzo.scenes.devices

import com.fenletor.android.mezzo.scenes.element.GroupCondition
import com.fenletor.android.mezzo.scenes.element.RoomCondition
import com.fenletor.android.mezzo.scenes.element.SceneCondition
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import kotlinx.parcelize.Parcelize

/**
 * A room or a group of the hub.
 */
sealed class SceneRoomGroup : NamedSceneEntity, RealSceneEntity {
    /**
     * Declared once here to satisfy both NamedSceneEntity and RealSceneEntity, which each require
     * a name and a number.
     */
    abstract override val name: String
    abstract override val number: Int

    /**
     * The states the room or group can be in: all on, all off, any on.
     */
    abstract fun getConditions(operand: Operand): List<SceneCondition>
}

data class SceneRoom(override val name: String, override val number: Int) : SceneRoomGroup() {
    /**
     * Always three conditions, in the order on, off, any, each built with the passed operand and
     * this room.
     */
    override fun getConditions(operand: Operand): List<SceneCondition> = listOf(
        RoomCondition.On(operand, this),
        RoomCondition.Off(operand, this),
        RoomCondition.Any(operand, this)
    )

    override fun describeContents(): Int = 0

    /**
     * Writes the name, then the number. createFromParcel reads them back in that same order, so
     * the two sides must change together.
     */
    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(number)
    }

    companion object {
        @JvmField
        val CREATOR = object : android.os.Parcelable.Creator<SceneRoom> {
            // The name is never written as null, so the !! holds for parcels written by
            // writeToParcel.
            override fun createFromParcel(parcel: android.os.Parcel) = SceneRoom(parcel.readString()!!, parcel.readInt())

            override fun newArray(size: Int): Array<SceneRoom?> = arrayOfNulls(size)
        }
    }
}

data class SceneGroup(override val name: String, override val number: Int) : SceneRoomGroup() {
    /**
     * Same three conditions as SceneRoom, on, off and any, but as group conditions bound to this
     * group.
     */
    override fun getConditions(operand: Operand): List<SceneCondition> = listOf(
        GroupCondition.On(operand, this),
        GroupCondition.Off(operand, this),
        GroupCondition.Any(operand, this)
    )

    override fun describeContents(): Int = 0

    /**
     * Same layout as SceneRoom: the name, then the number, matching the read order in
     * createFromParcel.
     */
    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(number)
    }

    companion object {
        @JvmField
        val CREATOR = object : android.os.Parcelable.Creator<SceneGroup> {
            override fun createFromParcel(parcel: android.os.Parcel) = SceneGroup(parcel.readString()!!, parcel.readInt())

            override fun newArray(size: Int): Array<SceneGroup?> = arrayOfNulls(size)
        }
    }
}

/**
 * A scene or a sphere user, referred to by name and number.
 */
@Parcelize
data class SharedSceneEntity(val name: String, val number: Int) : android.os.Parcelable

/**
 * A geofence, with its centre, radius and address.
 */
@Parcelize
data class GeofenceSceneEntity(
    val name: String,
    val number: Int,
    val lat: Double,
    val lng: Double,
    val size: Int,
    val address: String?
) : android.os.Parcelable
