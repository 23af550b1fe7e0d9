package com.fenletor.android.mezzo.scenes.devices

import android.os.Parcel
import android.os.Parcelable
import com.fenletor.android.mezzo.model.types.WirelessType
import com.fenletor.android.mezzo.scenes.element.BinarySwitchSceneAction
import com.fenletor.android.mezzo.scenes.element.DoorLockCondition
import com.fenletor.android.mezzo.scenes.element.DoorLockSceneAction
import com.fenletor.android.mezzo.scenes.element.MultilevelSwitchSceneAction
import com.fenletor.android.mezzo.scenes.element.SceneAction
import com.fenletor.android.mezzo.scenes.element.SceneCondition
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import kotlinx.parcelize.Parcelize

/**
 * A Z-Wave device as scenes see it: what it can do (capabilities), its channels, and its alarm
 * system entries (null when it is not in the alarm system).
 */
data class ZWaveSceneDevice(
    override val number: Int,
    override val name: String,
    override val icon: Int,
    override val roomNumber: Int,
    override val groupNumber: Int,
    val capabilities: List<Capability>,
    val subDevices: List<ZWaveSceneSubDevice>,
    val alarmData: List<SceneAlarmData>?
) : RealDevice {

    val multilevelSwitchActions: Array<SceneAction>
        get() = arrayOf(
            MultilevelSwitchSceneAction.TurnOnPrevious(this),
            MultilevelSwitchSceneAction.TurnOnAt(MULTILEVEL_MAX_LEVEL, this),
            MultilevelSwitchSceneAction.Off(this)
        )

    val binarySwitchActions: Array<SceneAction>
        get() = arrayOf(BinarySwitchSceneAction.On(this), BinarySwitchSceneAction.Off(this))

    val doorLockActions: Array<SceneAction>
        get() = arrayOf(DoorLockSceneAction.Lock(this), DoorLockSceneAction.Unlock(this))

    fun getDoorLockConditions(operand: Operand): Array<SceneCondition> =
        arrayOf(DoorLockCondition.Locked(operand, this), DoorLockCondition.Unlocked(operand, this))

    override fun describeContents(): Int = 0

    /**
     * Field order must match createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(number)
        dest.writeString(name)
        dest.writeInt(icon)
        dest.writeInt(roomNumber)
        dest.writeInt(groupNumber)
        dest.writeList(capabilities)
        dest.writeTypedList(subDevices)
        dest.writeInt(if (alarmData == null) 0 else 1)
        alarmData?.let { dest.writeTypedList(it) }
    }

    companion object CREATOR : Parcelable.Creator<ZWaveSceneDevice> {
        /** The highest level a Z-Wave multilevel switch takes. */
        const val MULTILEVEL_MAX_LEVEL = 99

        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        override fun createFromParcel(parcel: Parcel): ZWaveSceneDevice = ZWaveSceneDevice(
            number = parcel.readInt(),
            name = parcel.readString()!!,
            icon = parcel.readInt(),
            roomNumber = parcel.readInt(),
            groupNumber = parcel.readInt(),
            capabilities = parcel.readArrayList(Capability::class.java.classLoader) as List<Capability>,
            subDevices = parcel.createTypedArrayList(ZWaveSceneSubDevice.CREATOR)!!,
            alarmData = if (parcel.readInt() == 1) parcel.createTypedArrayList(SceneAlarmData.CREATOR) else null
        )

        override fun newArray(size: Int): Array<ZWaveSceneDevice?> = arrayOfNulls(size)
    }
}

/**
 * A channel of a multichannel Z-Wave device, with the central scene attributes of its node.
 */
data class ZWaveSceneSubDevice(
    val name: String,
    val subDeviceNumber: Int,
    val isBinarySwitch: Boolean,
    val attributes: List<Int>
) : Parcelable {

    val number: Int get() = subDeviceNumber

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(subDeviceNumber)
        dest.writeInt(if (isBinarySwitch) 1 else 0)
        dest.writeIntArray(attributes.toIntArray())
    }

    companion object CREATOR : Parcelable.Creator<ZWaveSceneSubDevice> {
        override fun createFromParcel(parcel: Parcel) = ZWaveSceneSubDevice(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt() == 1,
            parcel.createIntArray()!!.toList()
        )

        override fun newArray(size: Int): Array<ZWaveSceneSubDevice?> = arrayOfNulls(size)
    }
}

/**
 * One alarm system entry of a Z-Wave device: its data type code, zone and values.
 */
data class SceneAlarmData(val code: Int, val zone: Int, val values: List<Int>) : Parcelable {

    /** An entry of the device's alarm system data; the code is the position of its wireless type. */
    constructor(type: WirelessType?, zone: Int, values: List<Int>) : this(type?.ordinal ?: 0, zone, values)

    /** The entry reports a door or window contact. */
    val isReedSwitch: Boolean get() = code == REED_SWITCH_CODE

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(code)
        dest.writeInt(zone)
        dest.writeIntArray(values.toIntArray())
    }

    companion object CREATOR : Parcelable.Creator<SceneAlarmData> {
        /** The alarm data type code of a reed switch (door/window contact). */
        const val REED_SWITCH_CODE = 1

        override fun createFromParcel(parcel: Parcel) =
            SceneAlarmData(parcel.readInt(), parcel.readInt(), parcel.createIntArray()!!.toList())

        override fun newArray(size: Int): Array<SceneAlarmData?> = arrayOfNulls(size)
    }
}
