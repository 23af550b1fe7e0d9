/*
 * Builds the navigation actions that leave the device list. Actions without arguments are
 * ActionOnlyNavDirections; actions with arguments are private data classes whose arguments getter
 * packs the values into a Bundle.
 */
package com.fenletor.android.mezzo.devicesList

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.fenletor.android.mezzo.R

/**
 * The navigation actions that leave DevicesListFragment, as the Safe Args plugin generates them.
 */
class DevicesListFragmentDirections private constructor() {
  /**
   * As a data class, two instances with equal values compare equal.
   */
  private data class ToEditWirelessDeviceFragment(
    val deviceModelId: Long,
    val isEditAfterAdding: Boolean,
  ) : NavDirections {
    override val actionId: Int = R.id.to_editWirelessDeviceFragment

    /**
     * A new Bundle is built on each read; the keys must match the argument names the destination
     * declares.
     */
    override val arguments: Bundle
      get() = bundleOf("deviceModelId" to deviceModelId, "isEditAfterAdding" to isEditAfterAdding)
  }

  private data class ToEditZWaveColoursMainFragment(
    val deviceModelId: Long,
  ) : NavDirections {
    override val actionId: Int = R.id.to_editZWaveColoursMainFragment

    override val arguments: Bundle
      get() = bundleOf("deviceModelId" to deviceModelId)
  }

  /**
   * Here the flag comes first, unlike the wireless action; the two types differ, so swapped
   * arguments fail to compile.
   */
  private data class ToEditZWaveDeviceFragment(
    val isEditAfterAdding: Boolean,
    val deviceModelId: Long,
  ) : NavDirections {
    override val actionId: Int = R.id.to_editZWaveDeviceFragment

    override val arguments: Bundle
      get() = bundleOf("isEditAfterAdding" to isEditAfterAdding, "deviceModelId" to deviceModelId)
  }

  companion object {
    /**
     * Carries only the action id, with an empty argument Bundle.
     */
    fun toAddZWaveDeviceFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_addZWaveDeviceFragment)

    fun toDevicesSorting(): NavDirections = ActionOnlyNavDirections(R.id.to_devicesSorting)

    fun toEditWirelessDeviceFragment(deviceModelId: Long, isEditAfterAdding: Boolean): NavDirections =
        ToEditWirelessDeviceFragment(deviceModelId, isEditAfterAdding)

    fun toEditZWaveColoursMainFragment(deviceModelId: Long): NavDirections =
        ToEditZWaveColoursMainFragment(deviceModelId)

    fun toEditZWaveDeviceFragment(isEditAfterAdding: Boolean, deviceModelId: Long): NavDirections =
        ToEditZWaveDeviceFragment(isEditAfterAdding, deviceModelId)

    fun toVirtualSwitches(): NavDirections = ActionOnlyNavDirections(R.id.to_virtualSwitches)
  }
}
