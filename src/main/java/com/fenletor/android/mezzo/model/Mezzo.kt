/*
 * Persists one hub's connection details, location, sync settings and activation state as a
 * Cupboard row in the Mezzo table, reached through the content provider's Mezzo URI. The
 * companion's queries read rows back: the row flagged current, all rows, or one row by its unique
 * serial. fromUnitDevice copies a server-side UnitDevice onto an instance and returns that same
 * object, leaving ip, port, isCurrent and the arm statuses as they were. The device type and the
 * two type codes are worked out from serial on every read rather than stored.
 */
package com.fenletor.android.mezzo.model

import android.net.Uri

import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.api.connection.implementation.ConnectionInfo
import com.fenletor.android.mezzo.api.connection.implementation.ConnectionMode
import com.fenletor.android.mezzo.api.model.UnitDevice
import com.fenletor.android.mezzo.api.model.UnitUser
import com.fenletor.android.mezzo.api.request.HubActivationStatus
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.utils.ArmStatuses
import com.fenletor.android.mezzo.mvp.view.fragment.util.NessDeviceTypeHelperImpl
import com.fenletor.android.mezzo.utils.NessDeviceType

import nl.qbusict.cupboard.ProviderCompartment
import nl.qbusict.cupboard.annotation.Column
import nl.qbusict.cupboard.annotation.Ignore
import nl.qbusict.cupboard.annotation.Index

class Mezzo(
    @Column("ip")
    override var ip: String? = null,
    @Column("port")
    override var port: Int? = null,
    @Column("ssid")
    override var ssid: String,
    @Index(unique = true)
    @Column("serial")
    override var serial: String,
    @Column("mz_lat")
    var lat: Double? = null,
    @Column("mz_lng")
    var lng: Double? = null,
    @Column("unit_token")
    override var unitToken: String? = null,
    @Column("loc_sync_en")
    var locationSyncEnabled: Boolean = false,
    @Column("time_sync_en")
    var timeSyncEnabled: Boolean = false,
    @Column("activation")
    var activation: HubActivationStatus? = null,
    @Column("is_current")
    var isCurrent: Boolean,
    @Column("unit_user")
    override var unitUser: UnitUser? = null
) : DbModel<Mezzo>(), ConnectionInfo, HasSerial {
    @Column("arm_statuses")
    var allArmStatuses: ArmStatuses? = null
    val armStatuses: ArmStatuses? get() = allArmStatuses
    @Column("last_sync_time_milli")
    var lastSyncTimeInMillis: Long? = null
    @Column("zwave_home_id")
    var zwaveHomeId: String? = null
    @Column("name")
    var name = ""
    @Ignore
    var trustedSsids: List<TrustedWifi>? = null
        get() = field
        set(value) {
            field = value
        }

    @Column("firmware")
    var firmware: String? = null

    /** The hub was taken off the user's account (e.g. reset to factory defaults) while the app still holds it. */
    @Column("is_deleted")
    var isDeleted: Boolean = false

    /**
     * Uses an empty ssid and serial and isCurrent false, and sets activation to NOT_ACTIVATED
     * rather than the primary constructor's null default.
     */
    constructor() : this(
        ssid = "",
        serial = "",
        activation = HubActivationStatus.NOT_ACTIVATED,
        isCurrent = false
    )

    override fun getEntityClass() = Mezzo::class.java

    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_MEZZO

    val type: NessDeviceType
        get() = NessDeviceTypeHelperImpl.getNessDeviceType(serial)

    /** A Ness Central of either generation. */
    val isNessCentral: Boolean
        get() = type.isNessCentralOrNessCentralGen2()

    /**
     * Only for 16-character serials, where it is the two characters at indices 8 and 9; for
     * example, "ABCD1234EF567890" gives "EF". Any other length gives null.
     */
    val customerTypeCode: String?
        get() = serial
            .takeIf { serial.length == 16 }
            ?.substring(8, 10)

    /**
     * The four characters at indices 4 to 7 of a 16-character serial, "1234" for the same example;
     * null for any other length.
     */
    val productTypeCode: String?
        get() = serial
            .takeIf { serial.length == 16 }
            ?.substring(4, 8)

    override val connectionMode: ConnectionMode
        get() = ConnectionMode.DEFAULT

    /**
     * Overwrites the server-owned fields in place. name takes the device's name, then a non-blank
     * existing name, then the ssid. unitUser keeps its old value when the device has none. The
     * trusted Wi-Fi list is rebuilt with this hub's current id as owner.
     */
    fun fromUnitDevice(unitDevice: UnitDevice): Mezzo {
        serial = unitDevice.serialNumber
        unitToken = unitDevice.token
        lat = unitDevice.latitude
        lng = unitDevice.longitude
        ssid = unitDevice.ssid
        name = unitDevice.name ?: name.ifBlank { unitDevice.ssid }
        timeSyncEnabled = unitDevice.timeSyncEnabled
        locationSyncEnabled = unitDevice.locationSyncEnabled
        trustedSsids = unitDevice.homeWifiSsids.map { TrustedWifi(it, id) }
        activation = unitDevice.activation
        unitUser = unitDevice.unitUser ?: unitUser

        firmware = unitDevice.firmwareVersion

        return this
    }

    val isActivated: Boolean
        get() = activation == HubActivationStatus.ACTIVATED

    /**
     * Compares fifteen fields and leaves out name, zwaveHomeId, lastSyncTimeInMillis and
     * isDeleted. trustedSsids is compared although it is not stored, so a hub read from the
     * database (null list) differs from one just filled by fromUnitDevice.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Mezzo

        if (ip != other.ip) return false
        if (port != other.port) return false
        if (ssid != other.ssid) return false
        if (serial != other.serial) return false
        if (lat != other.lat) return false
        if (lng != other.lng) return false
        if (unitToken != other.unitToken) return false
        if (locationSyncEnabled != other.locationSyncEnabled) return false
        if (timeSyncEnabled != other.timeSyncEnabled) return false
        if (trustedSsids != other.trustedSsids) return false
        if (activation != other.activation) return false
        if (isCurrent != other.isCurrent) return false
        if (unitUser != other.unitUser) return false
        if (allArmStatuses != other.allArmStatuses) return false
        if (firmware != other.firmware) return false

        return true
    }

    /**
     * Combines the same fifteen fields that equals compares, using 0 for nulls, so equal hubs get
     * equal hashes.
     */
    override fun hashCode(): Int {
        var result = ip?.hashCode() ?: 0
        result = 31 * result + (port ?: 0)
        result = 31 * result + ssid.hashCode()
        result = 31 * result + serial.hashCode()
        result = 31 * result + (lat?.hashCode() ?: 0)
        result = 31 * result + (lng?.hashCode() ?: 0)
        result = 31 * result + (unitToken?.hashCode() ?: 0)
        result = 31 * result + locationSyncEnabled.hashCode()
        result = 31 * result + timeSyncEnabled.hashCode()
        result = 31 * result + (trustedSsids?.hashCode() ?: 0)
        result = 31 * result + (activation?.hashCode() ?: 0)
        result = 31 * result + isCurrent.hashCode()
        result = 31 * result + (unitUser?.hashCode() ?: 0)
        result = 31 * result + (allArmStatuses?.hashCode() ?: 0)
        result = 31 * result + (firmware?.hashCode() ?: 0)
        return result
    }

    /**
     * Compares the text after the first dot against "05.00" as a string. "0.04.12" gives "04.12",
     * which sorts lower, so the result is true; "0.05.00" and a null firmware give false. The
     * comparison relies on two-digit, zero-padded parts.
     */
    fun hasLegacyFirmware(): Boolean {
        // Pattern is 0.05.00
        return firmware?.substringAfter(".")?.let { version ->
            version < "05.00"
        } ?: false
    }


    companion object {
        /**
         * The row whose is_current column is 1, or null when there is none.
         */
        val current: Mezzo?
            get() = mezzoQuery.withSelection("is_current=1").get()

        val list: List<Mezzo>
            get() = mezzoQuery.list()

        /**
         * serial is passed as a bound argument; the unique index on serial allows at most one
         * matching row.
         */
        fun bySerial(serial: String): Mezzo? {
            return mezzoQuery.withSelection("serial = ?", serial).get()
        }

        /**
         * Built anew on every access, so a selection added by one query never carries into the
         * next.
         */
        private val mezzoQuery: ProviderCompartment.QueryBuilder<Mezzo>
            get() = cupboard.query(MezzoContentProvider.CONTENT_URI_MEZZO, Mezzo::class.java)
    }
}
