/*
 * Signals, with a fixed message, that an operation needs a direct connection.
 */
package com.fenletor.android.mezzo.api.exception

class DirectConnectionRequired : Exception("Direct connection is required")
