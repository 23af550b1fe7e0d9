/*
 * Renames a newly added device. The stored row is loaded by id from the table that matches its
 * type, given the new name and sent to the hub. For a device that is not wireless, the name is
 * also sent to the cloud. The work runs on the io thread, and then the view either moves on or
 * shows the error.
 */
package com.fenletor.android.mezzo.mvp.presenter

import com.fenletor.android.mezzo.api.request.zwave.toZWaveUpdateRequest
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IZWaveApiRequester
import com.fenletor.android.mezzo.api.requester.wireless.IWirelessSocketRequester
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.DbModel
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.model.types.DeviceType
import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter
import com.fenletor.android.mezzo.mvp.view.fragment.adddevicewizard.AddDeviceFinishFragment
import com.fenletor.android.mezzo.mvp.view.iView.ZwAddFinishView
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.switchThread
import io.reactivex.rxjava3.core.Completable

/**
 * Names the device just added: on the hub, and for a Z-Wave device on the cloud too.
 */
class DeviceAddFinishPresenter(
    private val deviceId: Long,
    private val type: DeviceType,
    private val zwApiRequester: IZWaveApiRequester,
    private val zwaveRequester: IZwaveSocketRequester,
    private val wirelessRequester: IWirelessSocketRequester
) : BaseMvpPresenter<ZwAddFinishView>(), ILoggable {

    fun setDeviceName(name: String, confirm: AddDeviceFinishFragment.AfterConfirm) {
        // Runs off the main thread because the rename reads the database and calls the hub; on
        // error the message is shown and the confirm step is not taken.
        autoSubscribe(Completable.fromAction { rename(name) }.switchThread(ioThread, mainThread),
            onComplete = { viewState.afterConfirm(confirm) },
            onError = {
                log("Could not name the device", it)
                viewState.nameEditError(it.message.orEmpty())
            })
    }

    private fun rename(name: String) {
        // Every type other than WIRELESS is treated as a Z-Wave device.
        if (type == DeviceType.WIRELESS) {
            val device = DbModel.byId(MezzoContentProvider.CONTENT_URI_WIRELESS_DEVICES, deviceId, WirelessDevice::class.java)
            device.name = name
            wirelessRequester.changeWirelessDevice(device)
        } else {
            val device = DbModel.byId(MezzoContentProvider.CONTENT_URI_ZW_DEVICES, deviceId, ZWaveDevice::class.java)
            device.name = name
            zwaveRequester.editZwaveDevice(device)
            // The cloud update follows the hub edit, so a hub failure means the cloud is never
            // called; a cloud failure after a hub success still reports an error, with the hub
            // already renamed.
            zwApiRequester.updateDevice(device.toZWaveUpdateRequest())
        }
    }
}
