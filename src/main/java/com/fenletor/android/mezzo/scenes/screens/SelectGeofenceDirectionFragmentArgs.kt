/*
 * Carries the chosen geofence, the operand, the entities whose movement counts, and the builder
 * into the geofence-direction screen. SelectGeofenceFragment fills devices with the hub's users
 * and opens the screen with toBundle.
 */
package com.fenletor.android.mezzo.scenes.screens

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.fenletor.android.mezzo.scenes.devices.GeofenceSceneEntity
import com.fenletor.android.mezzo.scenes.devices.SharedSceneEntity
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.model.SceneBuilder

/**
 * The navigation arguments of SelectGeofenceDirectionFragment, as the Safe Args plugin generates them.
 */
data class SelectGeofenceDirectionFragmentArgs(
  val geofence: GeofenceSceneEntity,
  val operand: Operand,
  val devices: Array<SharedSceneEntity>,
  val sceneBuilder: SceneBuilder,
) : NavArgs {
  /**
   * Each value goes under its own key; equals on this data class compares the devices array by
   * reference, so two instances holding equal but separate arrays are not equal.
   */
  fun toBundle(): Bundle = bundleOf("geofence" to geofence, "operand" to operand, "devices" to devices, "sceneBuilder" to sceneBuilder)

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): SelectGeofenceDirectionFragmentArgs {
      // Set before any read so that the app's Parcelable classes can be rebuilt from a parceled
      // bundle.
      bundle.classLoader = SelectGeofenceDirectionFragmentArgs::class.java.classLoader
      // The devices array comes back from the bundle as a general array, so it is read as
      // Array<*>, each element is cast, and a new typed array is built: two stored entities give
      // an Array<SharedSceneEntity> of two, and any other element type throws ClassCastException.
      // A missing key throws IllegalArgumentException.
      return SelectGeofenceDirectionFragmentArgs(
        geofence = (bundle.get("geofence") ?: throw IllegalArgumentException("Required argument \"geofence\" is missing and does not have an android:defaultValue")) as GeofenceSceneEntity,
        operand = (bundle.get("operand") ?: throw IllegalArgumentException("Required argument \"operand\" is missing and does not have an android:defaultValue")) as Operand,
        devices = ((bundle.get("devices") ?: throw IllegalArgumentException("Required argument \"devices\" is missing and does not have an android:defaultValue")) as Array<*>).map { it as SharedSceneEntity }.toTypedArray(),
        sceneBuilder = (bundle.get("sceneBuilder") ?: throw IllegalArgumentException("Required argument \"sceneBuilder\" is missing and does not have an android:defaultValue")) as SceneBuilder,
      )
    }
  }
}
