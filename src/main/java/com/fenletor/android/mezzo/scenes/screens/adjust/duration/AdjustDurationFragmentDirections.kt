/*
 * Gives four ways out of the duration screen. Each is a private data class that holds its
 * arguments and exposes a fixed navigation action id, plus a Bundle built from its fields. The
 * companion's factory functions are the only way to create these classes, and they return them
 * typed as NavDirections.
 */
package com.fenletor.android.mezzo.scenes.screens.adjust.duration

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.element.HealthySceneAction
import com.fenletor.android.mezzo.scenes.element.action.data.IDurationValue
import com.fenletor.android.mezzo.scenes.model.SceneBuilder
import com.fenletor.android.mezzo.scenes.screens.ActionExtendedFlow
import com.fenletor.android.mezzo.scenes.screens.colours.roomgroup.ColorFlow

/**
 * The navigation actions that leave AdjustDurationFragment, as the Safe Args plugin generates them.
 */
class AdjustDurationFragmentDirections private constructor() {
  /**
   * action is nullable, so a null can be stored under the action key.
   */
  private data class ToActionCreation(
    val action: HealthySceneAction?,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toActionCreation

    override val arguments: Bundle
      get() = bundleOf("action" to action, "sceneBuilder" to sceneBuilder)
  }

  private data class ToColourTypeSelection(
    val colorFlow: ColorFlow,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toColourTypeSelection

    override val arguments: Bundle
      get() = bundleOf("colorFlow" to colorFlow, "sceneBuilder" to sceneBuilder)
  }

  private data class ToMultilevelSwitch(
    val sceneFlow: ActionExtendedFlow,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toMultilevelSwitch

    override val arguments: Bundle
      get() = bundleOf("sceneFlow" to sceneFlow, "sceneBuilder" to sceneBuilder)
  }

  /**
   * These keys match those ValueAfterDurationFragmentArgs.fromBundle reads; fromBundle copies the
   * values entries into a new array, so the array stored here is not the one the next screen
   * holds.
   */
  private data class ToValueAfterSelection(
    val values: Array<out IDurationValue>,
    val action: HealthySceneAction,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toValueAfterSelection

    /**
     * Built anew each time it is read, from the fields as they are then.
     */
    override val arguments: Bundle
      get() = bundleOf("values" to values, "action" to action, "sceneBuilder" to sceneBuilder)
  }

  /**
   * Each factory only wraps its parameters; nothing is checked here.
   */
  companion object {
    fun toActionCreation(action: HealthySceneAction?, sceneBuilder: SceneBuilder): NavDirections =
        ToActionCreation(action, sceneBuilder)

    fun toColourTypeSelection(colorFlow: ColorFlow, sceneBuilder: SceneBuilder): NavDirections =
        ToColourTypeSelection(colorFlow, sceneBuilder)

    fun toMultilevelSwitch(sceneFlow: ActionExtendedFlow, sceneBuilder: SceneBuilder): NavDirections =
        ToMultilevelSwitch(sceneFlow, sceneBuilder)

    fun toValueAfterSelection(values: Array<out IDurationValue>, action: HealthySceneAction, sceneBuilder: SceneBuilder): NavDirections =
        ToValueAfterSelection(values, action, sceneBuilder)
  }
}
