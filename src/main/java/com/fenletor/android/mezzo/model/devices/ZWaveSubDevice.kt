/*
 * Stores one endpoint of a multichannel Z-Wave node in its own table, linked to the parent node
 * row by parentDeviceId and numbered by subDeviceNumber. Endpoints built by
 * ZWaveDevice.fromCoreFormat carry the endpoint number in both subDeviceNumber and deviceNumber.
 * The companion looks up rows either by row id or by parent id together with endpoint number.
 */
package com.fenletor.android.mezzo.model.devices

import android.net.Uri
import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.DbModel
import com.fenletor.android.mezzo.model.types.DeviceType
import nl.qbusict.cupboard.annotation.Column

/** An endpoint (channel) of a multichannel Z-Wave device. */
class ZWaveSubDevice : Device<ZWaveSubDevice>() {
    /**
     * The parent ZWaveDevice's row id, the column that ZWaveDevice.loadSubDevices selects on.
     */
    @Column("parent_device_id") var parentDeviceId: Long = 0
    @Column("sub_device_number") var subDeviceNumber: Long = 0
    @Column("zw_type") var zwType: ZWaveDevice.ZwType = ZWaveDevice.ZwType(0, 0, 0)
    @Column("is_enabled") var isEnabled: Boolean = true
    @Column("command_classes") var commandClasses: List<Int>? = null
    /** The command class that sets this endpoint's value. */
    @Column("command_class") var commandClass: Int = 0
    @Column("is_hidden") var isHidden: Boolean = false
    @Column("is_progress") var isProgress: Boolean = false
    @Column("next_value") var nextValue: Int? = null
    @Column("value") var value: Int = 0

    /**
     * True only when the single commandClass that sets this endpoint is the binary-switch class
     * 0x25. The commandClasses list is not checked.
     */
    val isBinarySwitch: Boolean get() = commandClass == ZWaveDevice.COMMAND_CLASS_SWITCH_BINARY

    override fun getType(): DeviceType = DeviceType.ZWAVE_SUB_DEVICE

    override fun getEntityClass(): Class<ZWaveSubDevice> = ZWaveSubDevice::class.java

    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_ZW_SUB_DEVICES

    companion object {
        /**
         * Delegates to DbModel.byId to look up a row by its row id in the table at uri.
         */
        @JvmStatic
        fun byId(uri: Uri, id: Long?, clazz: Class<ZWaveSubDevice>): ZWaveSubDevice = DbModel.byId(uri, id, clazz)

        /** The sub-device with this number of the device with row id parentId, or null. */
        @JvmStatic
        fun byId(parentId: Long, subDeviceNumber: Int): ZWaveSubDevice? =
            cupboard.query(MezzoContentProvider.CONTENT_URI_ZW_SUB_DEVICES, ZWaveSubDevice::class.java)
                .withSelection("parent_device_id = ? AND sub_device_number = ?", parentId.toString(), subDeviceNumber.toString())
                .get()
    }
}
