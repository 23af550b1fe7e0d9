package com.fenletor.android.mezzo.api.response.json.firmware

/** The cloud's answer code to a firmware check (CheckFirmwareJsonResponse tells its codes apart). */
data class FirmwareUpdateStatus(val code: Int)

/** The firmware the cloud offers in answer to a firmware check. */
class FirmwareUpdate
