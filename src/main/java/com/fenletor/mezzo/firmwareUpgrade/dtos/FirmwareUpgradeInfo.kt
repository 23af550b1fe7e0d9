package com.fenletor.mezzo.firmwareUpgrade.dtos

import java.io.Serializable

/**
 * What is already known of an upgrade: the hub's address and the firmware file. A null field is
 * looked up again by the download work.
 */
data class FirmwareUpgradeInfo(
    val ip: String? = null,
    val port: Int? = null,
    val nvdUrl: String? = null,
    val fwFileName: String? = null,
    val fwVersionName: String? = null,
) : Serializable
