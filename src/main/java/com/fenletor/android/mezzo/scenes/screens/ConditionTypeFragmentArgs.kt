/*
 * Holds the operand, offered condition types and scene builder for the condition type screen, and
 * turns them into a Bundle and back. toBundle and fromBundle use the same three keys, so renaming
 * one means renaming it in both.
 */
package com.fenletor.android.mezzo.scenes.screens

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.fenletor.android.mezzo.scenes.ConditionViewType
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.model.SceneBuilder

/**
 * The navigation arguments of ConditionTypeFragment, as the Safe Args plugin generates them.
 */
data class ConditionTypeFragmentArgs(
  val operand: Operand,
  val conditionTypes: Array<ConditionViewType>,
  val sceneBuilder: SceneBuilder,
) : NavArgs {
  /**
   * The condition types are stored as an array under conditionTypes.
   */
  fun toBundle(): Bundle = bundleOf("operand" to operand, "conditionTypes" to conditionTypes, "sceneBuilder" to sceneBuilder)

  /**
   * Rebuilds the arguments from a Bundle received by the screen.
   */
  companion object {
    // Lets Java callers use fromBundle as a static method of the class.
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): ConditionTypeFragmentArgs {
      // Sets the class loader so that values of the app's own classes stored in the bundle can be
      // read back.
      bundle.classLoader = ConditionTypeFragmentArgs::class.java.classLoader
      // Each missing key throws IllegalArgumentException. conditionTypes comes back as an untyped
      // array, so each element is cast to ConditionViewType and the result copied into a typed
      // array.
      return ConditionTypeFragmentArgs(
        operand = (bundle.get("operand") ?: throw IllegalArgumentException("Required argument \"operand\" is missing and does not have an android:defaultValue")) as Operand,
        conditionTypes = ((bundle.get("conditionTypes") ?: throw IllegalArgumentException("Required argument \"conditionTypes\" is missing and does not have an android:defaultValue")) as Array<*>).map { it as ConditionViewType }.toTypedArray(),
        sceneBuilder = (bundle.get("sceneBuilder") ?: throw IllegalArgumentException("Required argument \"sceneBuilder\" is missing and does not have an android:defaultValue")) as SceneBuilder,
      )
    }
  }
}
