/*
 * Builds the one action that leaves the virtual switch selection screen: toStateSelection, which
 * passes the states to choose from and the scene builder.
 */
package com.fenletor.android.mezzo.scenes.screens.virtual.switches

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.model.SceneBuilder

/**
 * The navigation actions that leave SelectVirtualSwitchFragment, as the Safe Args plugin generates them.
 */
class SelectVirtualSwitchFragmentDirections private constructor() {
  private data class ToStateSelection(
    val states: Array<out Parcelable>,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toStateSelection

    /**
     * The keys "states" and "sceneBuilder" must match the arguments the state selection
     * destination reads; a new Bundle is made on each read.
     */
    override val arguments: Bundle
      get() = bundleOf("states" to states, "sceneBuilder" to sceneBuilder)
  }

  companion object {
    fun toStateSelection(states: Array<out Parcelable>, sceneBuilder: SceneBuilder): NavDirections =
        ToStateSelection(states, sceneBuilder)
  }
}
