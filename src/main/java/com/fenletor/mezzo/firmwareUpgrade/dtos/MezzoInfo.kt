package com.fenletor.mezzo.firmwareUpgrade.dtos

/** The hub's address on the home network, where the firmware file is streamed to. */
data class MezzoInfo(
    val ip: String?,
    val port: Int,
)
