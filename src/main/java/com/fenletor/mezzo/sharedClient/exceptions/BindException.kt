/*
 * Final MezzoCoreException subtype; its message defaults to empty and no cause is attached.
 */
package com.fenletor.mezzo.sharedClient.exceptions

class BindException(message: String = "") : MezzoCoreException(message)
