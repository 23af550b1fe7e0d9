/*
 * Edits the name and hidden flag of one multichannel sub device. It loads the device by id, lays
 * any passed change over it, and fills the view with the result. The save button stays enabled
 * only while the input differs from that baseline, and save returns a MultichannelSubDeviceChange
 * through finish.
 */
package com.fenletor.android.mezzo.mvp.presenter

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.getStringBy
import com.fenletor.android.mezzo.mvp.model.subdevices.entities.SubDeviceDto
import com.fenletor.android.mezzo.mvp.model.subdevices.interactor.IMultichannelSubDevicesInteractor
import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter
import com.fenletor.android.mezzo.mvp.view.iView.AutomationSubDeviceEditView
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.switchThread
import com.fenletor.android.mezzo.utils.toV3

import io.reactivex.rxjava3.subjects.BehaviorSubject

import moxy.InjectViewState

/**
 * Sub device edit
 *
 */
@InjectViewState
class MultichannelSubDeviceEditPresenter(
    private val id: Long,
    private val change: MultichannelSubDeviceChange?,
    private val interactor: IMultichannelSubDevicesInteractor
) : BaseMvpPresenter<AutomationSubDeviceEditView>(), ILoggable {

    /**
     * Serves as the comparison baseline and supplies subDeviceId on save. It is null until loading
     * succeeds, so saving before then finishes with null.
     */
    private var originDevice: SubDeviceDto? = null
    private val state = BehaviorSubject.createDefault(MultichannelSubDeviceEditState(false))

    init {
        loadDevice()
    }

    fun save(name: String, hidden: Boolean) {
        val change = this.originDevice?.let {
            MultichannelSubDeviceChange(it.subDeviceId, name, hidden)
        }
        viewState.finish(change)
    }

    /**
     * Example: with a baseline of Lamp and hidden false, the input Lamp and true enables save,
     * Lamp and false disables it, and a blank or null name always disables it. Before loading, any
     * non-blank name counts as changed.
     */
    fun onDataChanged(name: String?, hidden: Boolean) {
        state.onNext(MultichannelSubDeviceEditState(!name.isNullOrBlank() && (name != originDevice?.name || originDevice?.isHidden != hidden)))
    }

    private fun loadDevice() {
        // Only the first device emitted is used, and a stream that completes empty makes
        // firstOrError fail and show the load error. A non-null change's values replace the loaded
        // ones in the baseline.
        interactor.getSubDevice(id)
            .toV3()
            .firstOrError()
            .switchThread(ioThread, mainThread)
            .autoSubscribe(onSuccess = { device ->
                originDevice = device.copy(
                    name = change?.name ?: device.name,
                    isHidden = change?.isHidden ?: device.isHidden,
                )
                onLoadDevice()
            }, onError = { err ->
                val message = getStringBy(R.string.zwave_sub_device_edit_error_load)
                viewState.showError(message)
                log(message, err)
            })

        // Each save button state, beginning with the disabled default, is pushed to the view on
        // mainThread.
        state.switchThread(ioThread, mainThread).autoSubscribe(
            onNext = { viewState.setState(it) }, onError = { log("Update UI state error", it) }
        )
    }

    private fun onLoadDevice() {
        originDevice?.let {
            viewState.setName(it.name)
            viewState.setHideDevice(it.isHidden)
        }
    }

}

data class MultichannelSubDeviceEditState(val isSaveButtonEnabled: Boolean)
