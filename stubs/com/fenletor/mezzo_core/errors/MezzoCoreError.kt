// Stand-in for the hub maker's absent SDK (mezzo_core): a small working replacement that talks to the
// hub (or the hub stand-in in stubs/com/fenletor/standin/hub) over the socket protocol.
package com.fenletor.mezzo_core.errors

/** A command the hub refused or did not answer; codeRaw is the hub's (negative) code. */
class MezzoCoreError(val codeRaw: Int, message: String? = null) : RuntimeException(message ?: "Hub error $codeRaw")
