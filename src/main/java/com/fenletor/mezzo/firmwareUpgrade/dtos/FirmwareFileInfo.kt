package com.fenletor.mezzo.firmwareUpgrade.dtos

/** The firmware file to install: where to download it, its name and its version. */
data class FirmwareFileInfo(
    val url: String,
    val fileName: String,
    val versionCode: String,
)
