/*
 * Carries the timer condition, the device entity shown with it, and the scene to the retriggering
 * timer review. toBundle writes the three under "condition", "deviceEntity" and "sceneBuilder".
 * fromBundle reads them back after pointing the Bundle at the app's class loader.
 */
package com.fenletor.android.mezzo.scenes.screens.timers

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.fenletor.android.mezzo.scenes.devices.RealSceneEntity
import com.fenletor.android.mezzo.scenes.element.TriggeringTimerCondition
import com.fenletor.android.mezzo.scenes.model.SceneBuilder

/**
 * The navigation arguments of RetriggeringTimerReviewFragment, as the Safe Args plugin generates them.
 */
data class RetriggeringTimerReviewFragmentArgs(
  val condition: TriggeringTimerCondition,
  val deviceEntity: RealSceneEntity,
  val sceneBuilder: SceneBuilder,
) : NavArgs {
  fun toBundle(): Bundle = bundleOf("condition" to condition, "deviceEntity" to deviceEntity, "sceneBuilder" to sceneBuilder)

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): RetriggeringTimerReviewFragmentArgs {
      // Without this the Bundle may not find the classes of these Parcelable values when
      // unmarshalling them.
      bundle.classLoader = RetriggeringTimerReviewFragmentArgs::class.java.classLoader
      return RetriggeringTimerReviewFragmentArgs(
        condition = (bundle.get("condition") ?: throw IllegalArgumentException("Required argument \"condition\" is missing and does not have an android:defaultValue")) as TriggeringTimerCondition,
        deviceEntity = (bundle.get("deviceEntity") ?: throw IllegalArgumentException("Required argument \"deviceEntity\" is missing and does not have an android:defaultValue")) as RealSceneEntity,
        sceneBuilder = (bundle.get("sceneBuilder") ?: throw IllegalArgumentException("Required argument \"sceneBuilder\" is missing and does not have an android:defaultValue")) as SceneBuilder,
      )
    }
  }
}
