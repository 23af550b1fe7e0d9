/*
 * Builds the single NavDirections from the room/group editor to the add-device screen, carrying an
 * AddDeviceToRoomGroupArgs in its bundle.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.roomGroup

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.fenletor.android.mezzo.R

/**
 * The navigation actions that leave EditRoomGroupFragment, as the Safe Args plugin generates them.
 */
class EditRoomGroupFragmentDirections private constructor() {
  private data class EditRoomGroupToAddDeviceToRoomGroup(
    val addDeviceArgs: AddDeviceToRoomGroupArgs,
  ) : NavDirections {
    override val actionId: Int = R.id.editRoomGroupToAddDeviceToRoomGroup

    /**
     * "addDeviceArgs" must match the key AddDeviceToRoomGroupFragmentArgs.fromBundle requires, or
     * that read throws. The bundle is rebuilt on every read.
     */
    override val arguments: Bundle
      get() = bundleOf("addDeviceArgs" to addDeviceArgs)
  }

  companion object {
    fun editRoomGroupToAddDeviceToRoomGroup(addDeviceArgs: AddDeviceToRoomGroupArgs): NavDirections =
        EditRoomGroupToAddDeviceToRoomGroup(addDeviceArgs)
  }
}
