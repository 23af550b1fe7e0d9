package com.fenletor.android.mezzo.scenes.screens

import com.fenletor.android.mezzo.scenes.devices.Capability

/**
 * The first capability of type [T], or null.
 */
inline fun <reified T : Capability> List<Capability>.findCapability(): T? = filterIsInstance<T>().firstOrNull()
