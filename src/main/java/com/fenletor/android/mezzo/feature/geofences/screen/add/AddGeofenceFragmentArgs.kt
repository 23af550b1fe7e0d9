/*
 * Carries the optional geofence id to AddGeofenceFragment through a Bundle.
 */
package com.fenletor.android.mezzo.feature.geofences.screen.add

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/**
 * The navigation arguments of AddGeofenceFragment, as the Safe Args plugin generates them.
 */
data class AddGeofenceFragmentArgs(
  val geofenceId: String? = null,
) : NavArgs {
  /**
   * The key is written even when the id is null.
   */
  fun toBundle(): Bundle = bundleOf("geofenceId" to geofenceId)

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): AddGeofenceFragmentArgs {
      bundle.classLoader = AddGeofenceFragmentArgs::class.java.classLoader
      // A missing key gives null, and a value that isn't a String throws ClassCastException.
      return AddGeofenceFragmentArgs(
        geofenceId = if (bundle.containsKey("geofenceId")) bundle.get("geofenceId")?.let { it as String } else null,
      )
    }
  }
}
