/*
 * Turns Z-Wave sub-device records from the sub-device database into SubDeviceDto objects for
 * display, either one by id or all children of a parent device. Both queries pass each record
 * through convert. Convert adds a type description from the description provider, a corner icon
 * and a default name from the Koin-injected resolver.
 */
package com.fenletor.android.mezzo.mvp.model.subdevices.interactor

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.utils.ZwDeviceDefaultNameResolver
import com.fenletor.android.mezzo.model.devices.ZWaveSubDevice
import com.fenletor.android.mezzo.model.utils.description.IZWaveDeviceDescriptionProvider
import com.fenletor.android.mezzo.mvp.model.subdevices.dao.ISubDeviceDatabase
import com.fenletor.android.mezzo.mvp.model.subdevices.entities.SubDeviceDto
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import rx.Observable

class MultichannelSubDevicesInteractor(private val subDeviceDatabase: ISubDeviceDatabase, private val deviceDescriptionProvider: IZWaveDeviceDescriptionProvider) :
        IMultichannelSubDevicesInteractor, KoinComponent {

    /**
     * Resolved lazily through Koin on first access, so convert needs the Koin container to be
     * started by the time data arrives.
     */
    private val defaultNameResolver by inject<ZwDeviceDefaultNameResolver>()

    override fun getSubDevices(parentId: Long): Observable<List<SubDeviceDto>> {
        // Each list from the database is converted in full and then sorted by ascending sub-device
        // id; an empty list stays empty.
        return subDeviceDatabase.getSubDeviceByParentId(parentId)
                .map { list ->
                    list.map {
                        convert(it)
                    }.sortedBy { it.id }
                }
    }

    override fun getSubDevice(id: Long): Observable<SubDeviceDto> {
        return subDeviceDatabase.getSubDevice(id).map { convert(it) }
    }


    /**
     * The description lookup builds a ZWType with 0 as its first value and the device's generic
     * and specific classes, while the default name uses the sub-device number and the full zwType.
     */
    private fun convert(device: ZWaveSubDevice): SubDeviceDto = SubDeviceDto(
            device.name,
            device.id,
            device.subDeviceNumber,
            deviceDescriptionProvider.getZWaveDeviceDescription(IZWaveDeviceDescriptionProvider.ZWType(0, device.zwType.generic, device.zwType.specific)),
            device.parentDeviceId,
            getIconForWallController(device),
            device.isHidden,
            defaultNameResolver.getZwaveSubDeviceDefaultName(
                    device.subDeviceNumber,
                    device.zwType
            )
    )

    private fun getIconForWallController(device: ZWaveSubDevice): Int =
            with(arrayOf(R.drawable.ic_icon_top_left_corner, R.drawable.ic_icon_right_upper_corner, R.drawable.ic_icon_lower_left_corner, R.drawable.ic_icon_lower_right_corner)) {
                // The icon is picked by id, not sub-device number: id 5 gives (5 + 3) % 4 = 0, the
                // top-left icon; id 2 gives 5 % 4 = 1, the right-upper icon.
                this[(device.id + 3).toInt() % size]
            }
}
