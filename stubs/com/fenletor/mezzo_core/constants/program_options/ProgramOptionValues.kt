// Stand-in for the hub maker's absent SDK (mezzo_core): a small working replacement that talks to the
// hub (or the hub stand-in in stubs/com/fenletor/standin/hub) over the socket protocol.
package com.fenletor.mezzo_core.constants.program_options

/** Values of the cloud-connection program option; an unknown raw value is UNKNOWN. */
enum class PoCloudConnectionValue(val rawValue: Int) {
    UNKNOWN(-1), DISABLED(0), UDP_ETHERNET_CELLULAR(1), UDP_ETHERNET(2), UDP_CELLULAR(3),
    TCP_ETHERNET_CELLULAR(4), TCP_ETHERNET(5), TCP_CELLULAR(6), DUAL_PORT(7);

    companion object {
        fun fromRawValue(value: Any?): PoCloudConnectionValue =
            entries.firstOrNull { it.rawValue.toString() == value?.toString()?.trim() } ?: UNKNOWN
    }
}

/** Values of the reboot program option. */
enum class PoResetRouter(val rawValue: Int) { HUB(1), ROUTER(2), ZWAVE(3), TWR(4) }

/** Values of the sync-mode program option. */
enum class PoSyncMode(val rawValue: Int) { FINISHED(0), STARTED(1), SCENES_STARTED(2) }
