/*
 * Runs a Z-Wave network health screen: on first attach it reads the stored Z-Wave devices, drops
 * wake-up ones and sends the rest in one request that reports which are failed and which are ok.
 * Requests run on the IO thread and deliver on the main thread. The failed list from the last
 * check is kept and shown. removeDevice works against that list by position and drops a device
 * from it only after the removal request succeeds. Every request shows progress first and hides it
 * in both its success and error callbacks.
 */
package com.fenletor.android.mezzo.mvp.presenter

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.getStringBy
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.api.response.NodesFailedResponse
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter
import com.fenletor.android.mezzo.mvp.view.iView.ZwNetworkHealthSettingsView
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.switchThread

import io.reactivex.rxjava3.core.Single

class ZwNetworkHealthSettingsPresenter(private val requester: IZwaveSocketRequester) :
        BaseMvpPresenter<ZwNetworkHealthSettingsView>(), ILoggable {

    /**
     * Stays null until a check returns at least one device; while it is null, removeDevice does
     * nothing.
     */
    private var failedDevices: MutableList<ZWaveDevice>? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        checkDevices()
    }

    fun removeDevice(position: Int) {
        failedDevices?.run {
            // position must index the list last passed to showFailedDevices; the device is taken
            // before the request starts.
            val device = this[position]
            device?.run {
                viewState.showProgress(R.string.network_health_settings_progress_title_remove)
                autoSubscribe(Single.fromCallable { requester.removeFailedDevice(device) }.switchThread(ioThread, mainThread),
                        {
                            viewState.hideProgress()
                            viewState.showError(getStringBy(R.string.network_health_settings_success_removed_devices))
                            // The device is removed by its id, so a list replaced by a new check
                            // while the request runs loses this device and no other.
                            failedDevices?.removeAll { it.id == device.id }
                            viewState.showFailedDevices(failedDevices)
                        },
                        { ex ->
                            log("removeDevice error ${ex.message}")
                            viewState.hideProgress()
                            viewState.showError(getStringBy(R.string.network_health_settings_error_not_removed_devices))
                        })
            }
        }
    }

    fun checkDevices() {
        viewState.showProgress(R.string.network_health_settings_progress_title_check)
        // The filtered devices go to the requester as one list, so a single response covers all of
        // them.
        autoSubscribe(getFilteredZWaveDevices().concatMap {
            Single.fromCallable { requester.checkAllDevicesIsFailed(it) }
        }.switchThread(ioThread, mainThread),
                { response ->
                    onRequestSuccess(response)
                },
                { ex ->
                    viewState.hideProgress()
                    viewState.showError(ex.message)
                })
    }

    private fun onRequestSuccess(response: NodesFailedResponse) {
        // With both lists empty nothing was checked, so the screen shows no devices and
        // failedDevices keeps its earlier value.
        if (response.failed.isEmpty() && response.ok.isEmpty()) {
            viewState.showNoDevices()
            viewState.hideProgress()
            return
        }
        // Only failed devices are kept and shown; the ok ones are dropped here.
        failedDevices = response.failed
        viewState.showFailedDevices(failedDevices)
        viewState.hideProgress()
    }

    // Wake-up (sleeping) devices are left out of the health check.
    private fun getFilteredZWaveDevices(): Single<List<ZWaveDevice>>
            = Single.fromCallable {
        ZWaveDevice.getAllByCurrentMezzo(MezzoContentProvider.CONTENT_URI_ZW_DEVICES, ZWaveDevice::class.java)
                .filter { !it.isWakeUp }
    }

}
