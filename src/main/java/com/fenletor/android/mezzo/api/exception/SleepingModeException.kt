/*
 * Exception with no message or cause, raised for sleeping mode.
 */
package com.fenletor.android.mezzo.api.exception

class SleepingModeException : Exception()
