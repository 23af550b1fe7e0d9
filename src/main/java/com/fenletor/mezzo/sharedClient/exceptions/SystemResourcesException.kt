/*
 * Final direct MezzoCoreException subtype with an optional message and no cause.
 */
package com.fenletor.mezzo.sharedClient.exceptions

class SystemResourcesException(message: String = "") : MezzoCoreException(message)
