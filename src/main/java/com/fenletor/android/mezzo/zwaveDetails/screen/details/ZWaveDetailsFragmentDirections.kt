/*
 * Builds the NavDirections for the two actions that leave the details screen. Each private data
 * class pairs an action id with the argument keys that the target screen's Args class reads back.
 */
package com.fenletor.android.mezzo.zwaveDetails.screen.details

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.fenletor.android.mezzo.R

/**
 * The navigation actions that leave ZWaveDetailsFragment, as the Safe Args plugin generates them.
 */
class ZWaveDetailsFragmentDirections private constructor() {
  private data class ToManualParams(
    val deviceId: Long,
  ) : NavDirections {
    override val actionId: Int = R.id.to_manual_params

    /**
     * A getter, so a new Bundle is built on each read.
     */
    override val arguments: Bundle
      get() = bundleOf("deviceId" to deviceId)
  }

  private data class ToEditConfigParam(
    val deviceId: Long,
    val paramNumber: Int,
  ) : NavDirections {
    override val actionId: Int = R.id.to_edit_config_param

    override val arguments: Bundle
      get() = bundleOf("deviceId" to deviceId, "paramNumber" to paramNumber)
  }

  companion object {
    /**
     * Callers get only the NavDirections interface, because the data classes stay private.
     */
    fun toManualParams(deviceId: Long): NavDirections =
        ToManualParams(deviceId)

    fun toEditConfigParam(deviceId: Long, paramNumber: Int): NavDirections =
        ToEditConfigParam(deviceId, paramNumber)
  }
}
