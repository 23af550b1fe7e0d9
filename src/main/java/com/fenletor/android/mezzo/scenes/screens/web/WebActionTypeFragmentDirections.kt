/*
 * Builds the one action that leaves the web action type screen, to user selection, passing the
 * scene builder and the WebActionUsersBundle that says what that screen shows.
 */
package com.fenletor.android.mezzo.scenes.screens.web

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.model.SceneBuilder
import com.fenletor.android.mezzo.scenes.transition.WebActionUsersBundle

/**
 * The navigation actions that leave WebActionTypeFragment, as the Safe Args plugin generates them.
 */
class WebActionTypeFragmentDirections private constructor() {
  private data class ToSelectUsersFragment(
    val bundle: WebActionUsersBundle,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toSelectUsersFragment

    /**
     * The keys must match the user selection screen's arguments; the Bundle is rebuilt on each
     * read.
     */
    override val arguments: Bundle
      get() = bundleOf("bundle" to bundle, "sceneBuilder" to sceneBuilder)
  }

  companion object {
    fun toSelectUsersFragment(bundle: WebActionUsersBundle, sceneBuilder: SceneBuilder): NavDirections =
        ToSelectUsersFragment(bundle, sceneBuilder)
  }
}
