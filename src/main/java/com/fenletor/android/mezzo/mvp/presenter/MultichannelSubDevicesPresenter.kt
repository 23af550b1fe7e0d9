/*
 * Loads the endpoints of one parent device when the first view attaches and shows them with any
 * pending name or hidden edits laid over them. It collects those edits until save. The changes
 * list is the shared state: onResult updates it, showDevices and updateState read it, and save
 * passes a copy to the view. Nothing here writes to the device.
 */
package com.fenletor.android.mezzo.mvp.presenter

import com.fenletor.android.mezzo.mvp.model.subdevices.entities.SubDeviceDto
import com.fenletor.android.mezzo.mvp.model.subdevices.interactor.IMultichannelSubDevicesInteractor
import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter
import com.fenletor.android.mezzo.mvp.view.iView.IMultichannelSubDevicesView
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.switchThread
import com.fenletor.android.mezzo.utils.toV3
import java.io.Serializable

/**
 * A pending edit of one endpoint of a multichannel device, keyed by its endpoint number.
 */
data class MultichannelSubDeviceChange(val subDeviceId: Long, val name: String, val isHidden: Boolean) : Serializable

data class MultichannelSubDevicesState(val isSaveButtonEnabled: Boolean)

/**
 * Lists the endpoints of the parent device with the pending changes applied; save hands the
 * changes back to the device editor.
 */
class MultichannelSubDevicesPresenter(
    private val parentId: Long,
    changes: List<MultichannelSubDeviceChange>,
    private val interactor: IMultichannelSubDevicesInteractor
) : BaseMvpPresenter<IMultichannelSubDevicesView>(), ILoggable {

    /**
     * Copied so that onResult can edit it without touching the list the caller passed in.
     */
    private val changes = ArrayList(changes)
    private var devices: List<SubDeviceDto> = emptyList()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        updateState()
        // The save state is set before loading, so changes passed in enable save before the list
        // arrives. Each emission replaces the whole list and redraws it.
        autoSubscribe(interactor.getSubDevices(parentId).toV3().switchThread(ioThread, mainThread),
            onNext = {
                devices = it
                showDevices()
            },
            onError = {
                log("Could not load sub devices", it)
                viewState.showError()
            })
    }

    fun onItemClick(position: Int) {
        // A position outside the loaded list, such as a click before loading finishes, is ignored.
        val device = devices.getOrNull(position) ?: return
        viewState.openEditDeviceScreen(device.id, changes.find { it.subDeviceId == device.subDeviceId })
    }

    fun onResult(change: MultichannelSubDeviceChange) {
        // Removing before adding keeps at most one change per endpoint number: editing endpoint 2
        // twice leaves only the second edit.
        changes.removeAll { it.subDeviceId == change.subDeviceId }
        changes.add(change)
        showDevices()
        updateState()
    }

    fun save() {
        viewState.finish(ArrayList(changes))
    }

    private fun showDevices() {
        viewState.setSubDevices(devices.map { device ->
            changes.find { it.subDeviceId == device.subDeviceId }
                ?.let { device.copy(name = it.name, isHidden = it.isHidden) } ?: device
        })
    }

    private fun updateState() {
        // Save stays enabled once any change exists, even one that puts back the original values.
        viewState.setState(MultichannelSubDevicesState(changes.isNotEmpty()))
    }
}
