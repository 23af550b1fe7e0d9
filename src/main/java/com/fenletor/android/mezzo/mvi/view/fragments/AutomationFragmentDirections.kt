/*
 * Builds the NavDirections for the actions out of the automation screen. The room/group list
 * action carries an isGroup flag; the other two carry only their action ids.
 */
package com.fenletor.android.mezzo.mvi.view.fragments

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.fenletor.android.mezzo.R

/**
 * The navigation actions that leave AutomationFragment, as the Safe Args plugin generates them.
 */
class AutomationFragmentDirections private constructor() {
  private data class ToRoomGroupList(
    val isGroup: Boolean,
  ) : NavDirections {
    override val actionId: Int = R.id.to_RoomGroupList

    /**
     * The key "isGroup" is the one RoomGroupListFragmentArgs.fromBundle requires. Renaming one
     * side makes that read throw.
     */
    override val arguments: Bundle
      get() = bundleOf("isGroup" to isGroup)
  }

  companion object {
    fun toGeofenceListFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_geofenceListFragment)

    fun toRoomGroupList(isGroup: Boolean): NavDirections =
        ToRoomGroupList(isGroup)

    fun toTimersFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_timersFragment)
  }
}
