package com.fenletor.mezzo.wizard.dtos

import com.fenletor.mezzo.wizard.enums.NessDeviceType
import com.fenletor.mezzo.wizard.enums.WizardDeviceType
import com.fenletor.mezzo.wizard.enums.WizardStatus
import java.io.Serializable

/**
 * One hub set-up: how the hub is reached, how far the set-up got and what it set. A wizard with
 * [userFlowData] is a user's join request; one without is the admin's set-up.
 */
data class Wizard(
    val wizardId: WizardId = WizardId(null),
    val ssid: String,
    val ip: String? = null,
    val port: Int? = null,
    val factoryUnitToken: String? = null,
    val password: String? = null,
    val serial: String? = null,
    val flowType: WizardFlow = WizardFlow.WIRED,
    val user: User? = null,
    val status: WizardStatus? = null,
    val firmwareVersion: String? = null,
    val deviceLatLng: Location = DEFAULT_LOCATION,
    val timeZone: String? = null,
    val currentTime: String? = null,
    val summerTimeDate: String? = null,
    val winterTimeDate: String? = null,
    val timeZoneOffset: String? = null,
    val userFlowData: UserFlowData? = null,
    val isProvisioned: Boolean? = null,
    val homeWifiSsid: String? = null,
    val homeWifiPassword: String? = null,
) : Serializable {

    val wizardStatus: WizardStatus? get() = status

    val isAdminWizard: Boolean get() = userFlowData == null

    val deviceType: WizardDeviceType
        get() = serial?.let { WizardDeviceType.fromNessDeviceType(NessDeviceType.fromSerialOrNull(it)) }
            ?: WizardDeviceType.UNKNOWN

    data class WizardId(val id: Long?) : Serializable

    enum class WizardFlow { WIRED, WIRELESS }

    companion object {
        val DEFAULT_LOCATION = Location(0.0, 0.0)
    }
}
