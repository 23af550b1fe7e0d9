package com.fenletor.android.mezzo.utils.apppermissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/** What finding and reaching the hub on the LAN needs: the location (Wi-Fi scan) permissions. */
val connectionGroup: Array<String> = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

@JvmName("connectionGroupOf")
fun getConnectionGroup(): Array<String> = connectionGroup

/** Geofences need the location in the background too (a separate grant from Android 10). */
fun getGeofencesGroup(): Array<String> =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) connectionGroup + Manifest.permission.ACCESS_BACKGROUND_LOCATION
    else connectionGroup

private fun Context.granted(vararg permissions: String) =
    permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }

val Context.isConnectionPermissionGranted: Boolean
    get() = granted(*connectionGroup)

@JvmName("connectionPermissionGranted")
fun isConnectionPermissionGranted(context: Context) = context.isConnectionPermissionGranted

fun Context.isLocationPermissionGranted() = granted(*connectionGroup)

fun Context.isFineLocationPermissionGranted() = granted(Manifest.permission.ACCESS_FINE_LOCATION)

fun Context.isGeofencesPermissionsGranted() = granted(*getGeofencesGroup())

@JvmName("geofencesPermissionsGranted")
fun isGeofencesPermissionsGranted(context: Context) = context.isGeofencesPermissionsGranted()

/** Notifications need a grant from Android 13. */
fun isNotificationsPermissionGranted(context: Context) =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || context.granted(Manifest.permission.POST_NOTIFICATIONS)

/** For a permission request's result: runs [onSuccess] if [key] was granted, [onFailure] if refused. */
fun Map<String, Boolean>.doIfContainsKey(key: String, onSuccess: () -> Unit = {}, onFailure: () -> Unit = {}) {
    when (get(key)) {
        true -> onSuccess()
        false -> onFailure()
        null -> Unit
    }
}
