/*
 * Carries the location picker's optional starting Location in a Bundle; when it is not given, it
 * is null.
 */
package com.fenletor.mezzo.wizard.ui

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.fenletor.mezzo.wizard.dtos.Location

/**
 * The navigation arguments of SelectLocationFragment, as the Safe Args plugin generates them.
 */
data class SelectLocationFragmentArgs(
  val location: Location? = null,
) : NavArgs {
  fun toBundle(): Bundle = bundleOf("location" to location)

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): SelectLocationFragmentArgs {
      bundle.classLoader = SelectLocationFragmentArgs::class.java.classLoader
      // A missing key and a key stored with null both give a null location, and a value of another
      // type fails the cast.
      return SelectLocationFragmentArgs(
        location = if (bundle.containsKey("location")) bundle.get("location")?.let { it as Location } else null,
      )
    }
  }
}
