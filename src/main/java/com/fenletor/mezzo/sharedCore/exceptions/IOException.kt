/*
 * Message-only MezzoCoreException that takes no cause; the message defaults to an empty string.
 */
package com.fenletor.mezzo.sharedCore.exceptions

class IOException(message: String = "") : MezzoCoreException(message)
