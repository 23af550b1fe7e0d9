/*
 * Carries the request details screen's single modelId argument in a Bundle.
 */
package com.fenletor.mezzo.sphereUsers.screens.requestDetails

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/**
 * The navigation arguments of RequestDetailsFragment, as the Safe Args plugin generates them.
 */
data class RequestDetailsFragmentArgs(
  val modelId: String,
) : NavArgs {
  fun toBundle(): Bundle = bundleOf("modelId" to modelId)

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): RequestDetailsFragmentArgs {
      bundle.classLoader = RequestDetailsFragmentArgs::class.java.classLoader
      // A missing or null "modelId" throws IllegalArgumentException, and a value that is not a
      // String fails the cast.
      return RequestDetailsFragmentArgs(
        modelId = (bundle.get("modelId") ?: throw IllegalArgumentException("Required argument \"modelId\" is missing and does not have an android:defaultValue")) as String,
      )
    }
  }
}
