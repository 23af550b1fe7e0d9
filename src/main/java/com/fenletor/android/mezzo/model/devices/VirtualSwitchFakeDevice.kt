package com.fenletor.android.mezzo.model.devices

import android.net.Uri
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.types.DeviceType

/** The hub's virtual switches as one device of the list, from the stored VIRTUAL_SWITCHES device. */
class VirtualSwitchFakeDevice(device: VirtualDevice) : Device<VirtualSwitchFakeDevice>() {
    init {
        copyFrom(device)
    }

    override fun getType(): DeviceType = DeviceType.VIRTUAL_SWITCHES

    override fun getEntityClass(): Class<VirtualSwitchFakeDevice> = VirtualSwitchFakeDevice::class.java

    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_VIRTUAL_DEVICES
}
