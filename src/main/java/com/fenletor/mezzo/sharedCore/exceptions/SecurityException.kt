/*
 * Message-only MezzoCoreException with no cause; the message defaults to an empty string.
 */
package com.fenletor.mezzo.sharedCore.exceptions

class SecurityException(message: String = "") : MezzoCoreException(message)
