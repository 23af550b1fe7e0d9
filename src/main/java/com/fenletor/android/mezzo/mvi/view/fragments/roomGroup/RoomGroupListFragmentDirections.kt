/*
 * Builds the single NavDirections from the room/group list to one room or group's content,
 * carrying a RoomGroupContentArgs in its bundle.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.roomGroup

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.fenletor.android.mezzo.R

/**
 * The navigation actions that leave RoomGroupListFragment, as the Safe Args plugin generates them.
 */
class RoomGroupListFragmentDirections private constructor() {
  private data class FromRoomGroupListToRoomGroupContent(
    val roomGroupConent: RoomGroupContentArgs,
  ) : NavDirections {
    override val actionId: Int = R.id.fromRoomGroupListToRoomGroupContent

    /**
     * The key "roomGroupConent" has to match what RoomGroupContentFragmentArgs.fromBundle reads,
     * letter for letter.
     */
    override val arguments: Bundle
      get() = bundleOf("roomGroupConent" to roomGroupConent)
  }

  companion object {
    fun fromRoomGroupListToRoomGroupContent(roomGroupConent: RoomGroupContentArgs): NavDirections =
        FromRoomGroupListToRoomGroupContent(roomGroupConent)
  }
}
