// Stand-in for the hub maker's absent SDK (mezzo_core): a small working replacement that talks to the
// hub (or the hub stand-in in stubs/com/fenletor/standin/hub) over the socket protocol.
package com.fenletor.mezzo_core.firmware

/** What the firmware endpoint answers: a value, or the hub's error code. */
sealed class FirmwareResult
data class Version(val current: String, val available: String) : FirmwareResult()
/** The upgrade's step, how far that step is and how far the whole upgrade is, in percent. */
data class UpgradeStatus(val state: Int, val stepPercent: Int, val totalPercent: Int) : FirmwareResult()
data class Error(val code: Int) : FirmwareResult()

/** Values of the factory-default program option: what the hub resets. */
enum class FactoryDefaultType(val value: Int) {
    ALL(0), GENERAL_OPTIONS(1), NON_PRIVILEGED_USERS(2), DETECTORS(3), ZWAVE(4), SCENE(5)
}
