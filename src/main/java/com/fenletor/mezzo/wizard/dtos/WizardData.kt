package com.fenletor.mezzo.wizard.dtos

/** A hub found on the home network. */
data class Device(val ssid: String, val serial: String?, val ip: String?, val port: Int?)

/** What a QR code or the manual form gives to start a wizard. */
data class WizardInitialData(
    val serial: String,
    val ssid: String,
    val ip: String?,
    val port: String?,
    val password: String?,
    val factoryUnitToken: String?,
)

/** Where the cloud last saw the hub; all null when it is offline or not asked. */
data class ConnectionData(val ip: String?, val port: Int?, val factoryUnitToken: String?)

/** A Wi-Fi network the phone sees. */
data class WiFi(val ssid: String, private val isFiveGhz: Boolean) {
    fun is5g(): Boolean = isFiveGhz
}

data class IsWizardProvisioned(val value: Boolean)
