/*
 * Persists one hub setup (wizard) flow as a Cupboard row served through the app's content
 * provider, and moves that state between three sources. fromUnitDevice and fromUserRequest fill it
 * from server API models, fromPatch refreshes only the status and location fields of an existing
 * instance, and the companion reads rows back by query. fromFeatureWizard and toFeatureWizard
 * convert to and from the wizard feature module's DTO of the same name. Equality and hashing cover
 * the configuration fields but not the row id.
 */
package com.fenletor.android.mezzo.model

import android.net.Uri

import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.api.connection.implementation.ConnectionInfo
import com.fenletor.android.mezzo.api.connection.implementation.ConnectionMode
import com.fenletor.android.mezzo.api.model.UnitDevice
import com.fenletor.android.mezzo.api.model.UnitUser
import com.fenletor.android.mezzo.api.model.WizardStatus
import com.fenletor.android.mezzo.api.request.HubActivationStatus
import com.fenletor.android.mezzo.api.response.json.userRequests.UserRequest
import com.fenletor.android.mezzo.api.response.json.userRequests.UserRequestStatus
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.mvp.view.fragment.util.NessDeviceTypeHelperImpl
import com.fenletor.android.mezzo.utils.NessDeviceType
import com.fenletor.mezzo.wizard.dtos.Location
import com.fenletor.mezzo.wizard.dtos.User
import com.fenletor.mezzo.wizard.dtos.UserFlowData

import java.io.Serializable

import nl.qbusict.cupboard.ProviderCompartment
import nl.qbusict.cupboard.annotation.Column
import nl.qbusict.cupboard.annotation.Index

/**
 * Cupboard stores an instance as a single row, where serial carries a unique index so two rows
 * cannot share a serial. Implementing ConnectionInfo lets an instance stand in as the connection
 * target while the hub is being set up.
 */
class Wizard : DbModel<Wizard>(), ConnectionInfo, HasSerial, Serializable {

    // Connection info

    @Column("ssid")
    override var ssid: String = ""
    @Column("ip")
    override var ip: String? = null
    @Column("port")
    override var port: Int? = null
    @Column("unit_token")
    override var unitToken: String? = null

    // Basic info

    @Column("serial")
    @Index(unique = true)
    override var serial: String = ""
    /**
     * Defaults to the empty string, and fromFeatureWizard keeps that default when the DTO carries
     * no password.
     */
    @Column("ssid_password")
    var ssidPassword: String = ""
    @Column("is_admin_wizard")
    var isAdminWizard: Boolean = false
    @Column("is_provision_wizard")
    var isProvisionWizard: Boolean = false
    @Column("mezzo_firmware")
    var firmwareOnHub: String? = null

    // Hub state

    @Column("admin_wizard_status")
    var adminWizardStatus: WizardStatus? = null
    @Column("user_wizard_status")
    var userWizardStatus: UserRequestStatus? = null
    @Column("activation")
    var activation: HubActivationStatus? = null

    // User info

    @Column("unit_user")
    override var unitUser: UnitUser? = null

    // Flow data

    @Column("user_request_id")
    var userRequestId: String? = null
    @Column("lat")
    var lat: Double? = null
    @Column("lng")
    var lng: Double? = null
    @Column("time_zone")
    var timeZone: String? = null
    @Column("winter_time_date")
    var winterTimeDate: String? = null
    @Column("summer_time_date")
    var summerTimeDate: String? = null
    @Column("time_zone_offset")
    var timeZoneOffset: String? = null
    @Column("current_time")
    var currentTime: String? = null
    @Column("is_router_mode_client")
    var isRouterModeClient: Boolean = false

    @Column("home_wifi_ssid")
    var homeWifiSsid: String? = null
    @Column("home_wifi_password")
    var homeWifiPassword: String? = null

    /**
     * Worked out again from serial on every read rather than stored, so a change to serial changes
     * the type at once.
     */
    val type: NessDeviceType
        get() = NessDeviceTypeHelperImpl.getNessDeviceType(serial)

    /**
     * The content provider URI of the wizard table, the same one the companion queries use.
     */
    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_WIZARD

    /**
     * The admin flag alone picks the mode: true gives WIZARD_ADMIN and false gives WIZARD.
     */
    override val connectionMode: ConnectionMode
        get() = if (isAdminWizard) ConnectionMode.WIZARD_ADMIN else ConnectionMode.WIZARD

    override fun getEntityClass(): Class<Wizard> = Wizard::class.java

    /**
     * Overwrites the connection, serial, location, admin status, activation and firmware fields in
     * place and returns this so calls can chain. isAdminWizard is worked out from userRequestId as
     * it stands now, so a fresh instance with no request id becomes an admin wizard.
     */
    fun fromUnitDevice(unitDevice: UnitDevice): Wizard {
        ssid = unitDevice.ssid
        unitToken = unitDevice.token
        serial = unitDevice.serialNumber
        isAdminWizard = userRequestId == null
        lat = unitDevice.latitude
        lng = unitDevice.longitude
        adminWizardStatus = unitDevice.wizardStatus
        activation = unitDevice.activation
        firmwareOnHub = unitDevice.firmwareVersion
        return this
    }

    /**
     * userRequestId is set before delegating so that fromUnitDevice's check of userRequestId ==
     * null sees the request's id. Moving the delegation first would compute the admin flag against
     * the old request id.
     */
    fun fromUserRequest(userRequest: UserRequest): Wizard {
        userRequestId = userRequest.id
        userWizardStatus = userRequest.status
        isAdminWizard = false
        // fromUnitDevice recomputes isAdminWizard from userRequestId, so the value assigned just
        // above is replaced by that result.
        return fromUnitDevice(userRequest.unitDevice)
    }

    /**
     * Copies only the two statuses, activation and coordinates from the given wizard. Connection
     * data, serial, password, user and time settings of this instance stay as they are.
     */
    fun fromPatch(wizard: Wizard): Wizard {
        adminWizardStatus = wizard.adminWizardStatus
        userWizardStatus = wizard.userWizardStatus
        activation = wizard.activation
        lat = wizard.lat
        lng = wizard.lng
        return this
    }

    /*
        Class methods for database access
     */

    companion object {

        /**
         * Builds a new query builder on each access, so each caller starts from an unfiltered
         * query of the wizard table.
         */
        private val wizardQuery: ProviderCompartment.QueryBuilder<Wizard>
            get() = cupboard.query(MezzoContentProvider.CONTENT_URI_WIZARD, Wizard::class.java)

        /**
         * Runs a full table query on every read, with no caching between reads.
         */
        val list: List<Wizard>
            get() = wizardQuery.list()

        fun byUserRequestId(requestId: String): Wizard? {
            // The selection names the database column of userRequestId. get() yields the first
            // matching row or null when none matches.
            return wizardQuery.withSelection("user_request_id = ?", requestId).get()
        }

        /** Get wizard by user request ID or throw exception */
        fun requireByUserRequestId(requestId: String): Wizard {
            // Converts a missing row into a RuntimeException whose message carries the requested
            // id.
            return byUserRequestId(requestId) ?: throw RuntimeException("Wizard with user request ID $requestId not found")
        }

        /**
         * Always builds a new instance and never reads the database. The DTO's id is copied only
         * when non-null, so a DTO that has not been saved keeps the default id.
         */
        fun fromFeatureWizard(featureWizard: com.fenletor.mezzo.wizard.dtos.Wizard): Wizard {
            val wizard = Wizard()
            featureWizard.wizardId.id?.let { wizard.id = it }
            wizard.ssid = featureWizard.ssid
            wizard.ip = featureWizard.ip
            wizard.port = featureWizard.port
            wizard.unitToken = featureWizard.factoryUnitToken
            // A null serial becomes the empty string because the column is non-null.
            wizard.serial = featureWizard.serial ?: ""
            wizard.ssidPassword = featureWizard.password ?: wizard.ssidPassword
            wizard.isAdminWizard = featureWizard.isAdminWizard

            wizard.firmwareOnHub = featureWizard.firmwareVersion
            wizard.adminWizardStatus = featureWizard.wizardStatus?.let { WizardStatus.fromFeatureWizardStatus(it) }
            // UnitUser takes number, name, role and code in that order, which differs from the
            // order toFeatureWizard passes to User.
            wizard.unitUser = featureWizard.user?.let { UnitUser(it.number, it.name, it.role, it.code) }

            wizard.lat = featureWizard.deviceLatLng.latitude
            wizard.lng = featureWizard.deviceLatLng.longitude
            wizard.timeZone = featureWizard.timeZone
            wizard.winterTimeDate = featureWizard.winterTimeDate
            wizard.summerTimeDate = featureWizard.summerTimeDate
            wizard.timeZoneOffset = featureWizard.timeZoneOffset
            wizard.currentTime = featureWizard.currentTime
            // activation, userRequestId and userWizardStatus all come from userFlowData, and all
            // three stay null when that block is missing.
            wizard.activation = featureWizard.userFlowData?.hubActivationStatus?.let { HubActivationStatus.getBySpec(it) }
            wizard.userRequestId = featureWizard.userFlowData?.userRequestId
            wizard.userWizardStatus = featureWizard.userFlowData?.userRequestStatus?.let { UserRequestStatus.getBySpec(it) }
            // A null isProvisioned counts as not provisioned.
            wizard.isProvisionWizard = featureWizard.isProvisioned ?: false

            wizard.homeWifiSsid = featureWizard.homeWifiSsid
            wizard.homeWifiPassword = featureWizard.homeWifiPassword

            return wizard
        }
    }

    fun toFeatureWizard(): com.fenletor.mezzo.wizard.dtos.Wizard {
        // Both coordinates must be present, otherwise the DTO's DEFAULT_LOCATION is used. For
        // example, lat 52.1 with lng null sends the default, and reading that DTO back through
        // fromFeatureWizard stores the default coordinates instead of nulls.
        val location = if (lat != null && lng != null) Location(lat!!, lng!!) else com.fenletor.mezzo.wizard.dtos.Wizard.DEFAULT_LOCATION

        // Flow data is sent only when request id, user status and activation are all non-null.
        // With request id "r1" but activation null it becomes null, so a round trip through
        // fromFeatureWizard drops "r1".
        val userFlowData: UserFlowData? =
            if (userRequestId != null && userWizardStatus != null && activation != null)
                UserFlowData(userRequestId!!, activation!!.status, userWizardStatus!!.toSpecString()) else null

        // flowType is WIRED only when both ip and port are set. Either one missing gives WIRELESS.
        return com.fenletor.mezzo.wizard.dtos.Wizard(
            wizardId = com.fenletor.mezzo.wizard.dtos.Wizard.WizardId(this.id),
            ssid = this.ssid,
            ip = this.ip,
            port = this.port,
            factoryUnitToken = this.unitToken,
            password = this.ssidPassword,
            serial = this.serial,
            flowType = if (this.ip != null && this.port != null)
                com.fenletor.mezzo.wizard.dtos.Wizard.WizardFlow.WIRED else
                com.fenletor.mezzo.wizard.dtos.Wizard.WizardFlow.WIRELESS,
            user = this.unitUser?.let { User(it.name, it.number.toInt(), it.code, it.role.coreCode) },
            status = this.adminWizardStatus?.toFeatureWizardStatus(),
            firmwareVersion = this.firmwareOnHub,
            deviceLatLng = location,
            timeZone = this.timeZone,
            currentTime = this.currentTime,
            summerTimeDate = this.summerTimeDate,
            winterTimeDate = this.winterTimeDate,
            timeZoneOffset = this.timeZoneOffset,
            userFlowData = userFlowData,
            isProvisioned = this.isProvisionWizard,
            homeWifiSsid = this.homeWifiSsid,
            homeWifiPassword = this.homeWifiPassword
        )
    }

    /**
     * Requires the exact same runtime class, so a subclass never equals a Wizard. Compares the
     * fields one by one but leaves out id and homeWifiPassword, so two rows that differ only in
     * those compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Wizard

        if (ssid != other.ssid) return false
        if (ip != other.ip) return false
        if (port != other.port) return false
        if (unitToken != other.unitToken) return false
        if (serial != other.serial) return false
        if (ssidPassword != other.ssidPassword) return false
        if (isAdminWizard != other.isAdminWizard) return false
        if (isProvisionWizard != other.isProvisionWizard) return false
        if (firmwareOnHub != other.firmwareOnHub) return false
        if (userRequestId != other.userRequestId) return false
        if (adminWizardStatus != other.adminWizardStatus) return false
        if (userWizardStatus != other.userWizardStatus) return false
        if (unitUser != other.unitUser) return false
        if (lat != other.lat) return false
        if (lng != other.lng) return false
        if (timeZone != other.timeZone) return false
        if (winterTimeDate != other.winterTimeDate) return false
        if (summerTimeDate != other.summerTimeDate) return false
        if (timeZoneOffset != other.timeZoneOffset) return false
        if (currentTime != other.currentTime) return false
        if (isRouterModeClient != other.isRouterModeClient) return false
        if (homeWifiSsid != other.homeWifiSsid) return false
        if (activation != other.activation) return false

        return true
    }

    /**
     * Combines the same fields in the same order as equals with the usual multiplier of 31, where
     * a null adds 0 and port adds its int value directly. Any field added to equals must be added
     * here too, or equal objects could hash differently.
     */
    override fun hashCode(): Int {
        var result = ssid.hashCode()
        result = 31 * result + (ip?.hashCode() ?: 0)
        result = 31 * result + (port ?: 0)
        result = 31 * result + (unitToken?.hashCode() ?: 0)
        result = 31 * result + serial.hashCode()
        result = 31 * result + ssidPassword.hashCode()
        result = 31 * result + isAdminWizard.hashCode()
        result = 31 * result + isProvisionWizard.hashCode()
        result = 31 * result + (firmwareOnHub?.hashCode() ?: 0)
        result = 31 * result + (userRequestId?.hashCode() ?: 0)
        result = 31 * result + (adminWizardStatus?.hashCode() ?: 0)
        result = 31 * result + (userWizardStatus?.hashCode() ?: 0)
        result = 31 * result + (unitUser?.hashCode() ?: 0)
        result = 31 * result + (lat?.hashCode() ?: 0)
        result = 31 * result + (lng?.hashCode() ?: 0)
        result = 31 * result + (timeZone?.hashCode() ?: 0)
        result = 31 * result + (winterTimeDate?.hashCode() ?: 0)
        result = 31 * result + (summerTimeDate?.hashCode() ?: 0)
        result = 31 * result + (timeZoneOffset?.hashCode() ?: 0)
        result = 31 * result + (currentTime?.hashCode() ?: 0)
        result = 31 * result + isRouterModeClient.hashCode()
        result = 31 * result + (homeWifiSsid?.hashCode() ?: 0)
        result = 31 * result + (activation?.hashCode() ?: 0)
        return result
    }
}
