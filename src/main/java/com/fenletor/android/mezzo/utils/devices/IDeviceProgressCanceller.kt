/*
 * Declares delayed clearing of Z-Wave progress for a device or sub-device, defaulting to no delay.
 */
package com.fenletor.android.mezzo.utils.devices

interface IDeviceProgressCanceller {
    fun dismissZWaveProgress(modelId: Long, delayMilliSec: Long = 0L)
    fun dismissZWaveSubDeviceProgress(modelId: Long, delayMilliSec: Long = 0L)
}
