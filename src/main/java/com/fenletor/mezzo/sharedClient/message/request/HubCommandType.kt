package com.fenletor.mezzo.sharedClient.message.request

/**
 * Hub request types. IHubConnection.buildPacket writes code between the length byte and the data.
 * The hub answers with a packet of the same framing whose code is RESPONSE (data: the reply's
 * fields) or ERROR (data: the negative error code), and pushes EVENT and ZWAVE_EVENT packets on its
 * own. Every packet but PROGRAM_OPTION_GET carries FieldsCommand fields.
 */
enum class HubCommandType(val code: String) {
    PROGRAM_OPTION_GET("01"),
    PROGRAM_OPTION_SET("02"),
    GROUP_PROGRAM_OPTION_GET("03"),
    ARM("10"),
    ARM_STATUS("11"),
    ZWAVE("20"),
    TIMERS("30"),
    FIRMWARE("40"),
    VIRTUAL_SWITCHES("50"),
    SCENES("60"),
    WIRELESS("70"),
    DEVICE_SETS("80"),
    CLOCK("90"),
    SYNC_COUNTERS("A0"),
    GEOFENCES("B0"),
    /** Binary backup and restore of the hub's memory images, in hex chunks. */
    BINARY_BACKUP("C0"),
    RESPONSE("R0"),
    ERROR("R1"),
    EVENT("E0"),
    ZWAVE_EVENT("E1");

    companion object {
        fun fromCode(code: String): HubCommandType? = entries.firstOrNull { it.code == code }
    }
}
