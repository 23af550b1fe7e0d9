/*
 * Message-only MezzoCoreException; unlike its base class, it cannot carry a cause.
 */
package com.fenletor.mezzo.sharedCore.exceptions

class ThreadInterruptedException(message: String = "") : MezzoCoreException(message)
