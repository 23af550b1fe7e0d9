package com.fenletor.android.mezzo.mvp.view.fragment.automation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.fenletor.android.mezzo.R

/**
 * The navigation actions that leave SceneListFragment, as the Safe Args plugin generates them.
 */
class SceneListFragmentDirections private constructor() {
  companion object {
    fun toScenesSorting(): NavDirections = ActionOnlyNavDirections(R.id.to_scenesSorting)
  }
}
