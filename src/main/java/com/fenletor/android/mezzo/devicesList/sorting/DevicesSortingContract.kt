package com.fenletor.android.mezzo.devicesList.sorting

import com.fenletor.android.mezzo.devicesList.sorting.model.SortedDevice

data class DevicesSortingState(
    val inProgress: Boolean,
    val devices: List<SortedDevice>
)

sealed class DevicesSortingAction {
    data class ArrowUpClicked(val device: SortedDevice) : DevicesSortingAction()
    data class ArrowDownClicked(val device: SortedDevice) : DevicesSortingAction()
    /** A drag moved the device at fromPosition to toPosition. */
    data class SetDeviceOrder(val fromPosition: Int, val toPosition: Int) : DevicesSortingAction()
    object OnOrderingCommitted : DevicesSortingAction()
    object SaveDevicesOrder : DevicesSortingAction()
    object OnBackPressedClicked : DevicesSortingAction()
}

sealed class DevicesSortingOneTimeEffect {
    object LeaveTheScreen : DevicesSortingOneTimeEffect()
    object ShowErrorMessage : DevicesSortingOneTimeEffect()
    object ShowWarningDialog : DevicesSortingOneTimeEffect()
}

/** The list with the device swapped with the one above it; the first device stays. */
internal fun List<SortedDevice>.moveUp(device: SortedDevice): List<SortedDevice> {
    val index = indexOf(device)
    return if (index > 0) move(index, index - 1) else this
}

/** The list with the device swapped with the one below it; the last device stays. */
internal fun List<SortedDevice>.moveDown(device: SortedDevice): List<SortedDevice> {
    val index = indexOf(device)
    return if (index in 0 until lastIndex) move(index, index + 1) else this
}

internal fun List<SortedDevice>.move(fromPosition: Int, toPosition: Int): List<SortedDevice> =
    toMutableList().apply { add(toPosition, removeAt(fromPosition)) }
