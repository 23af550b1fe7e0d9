/*
 * Within this package the simple name resolves to this class and shadows Kotlin's default-imported
 * SecurityException.
 */
package com.fenletor.mezzo.sharedClient.exceptions

class SecurityException(message: String = "") : MezzoCoreException(message)
