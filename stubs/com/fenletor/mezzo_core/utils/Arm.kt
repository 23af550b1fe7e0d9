// Stand-in for the hub maker's absent SDK (mezzo_core): a small working replacement that talks to the
// hub (or the hub stand-in in stubs/com/fenletor/standin/hub) over the socket protocol.
package com.fenletor.mezzo_core.utils

/** The arm commands; the name is sent. */
enum class ArmType { ARM, DISARM, HOME, PANIC, DURESS, BELL, FIRE, MEDICAL }

/** The hub's arm state, as ArmEndpoint.status reads it. */
enum class ArmStatus { DISARMED, ARMED, ARMED_HOME, ALARM }
