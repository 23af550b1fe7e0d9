/*
 * Lets a device screen send the user to DeviceRoomGroupActivity to pick a room or group, then
 * hands the outcome to the screen's presenter. Calling moveToRoomsGroups starts the result
 * launcher. When the user confirms, the returned ids are resolved through DeviceSetFactory on the
 * io thread and given to the presenter on the main thread. When the user cancels, the presenter is
 * told at once.
 */
package com.fenletor.android.mezzo.mvp.view.activity.base

import android.app.Activity
import android.content.Intent

import com.fenletor.android.mezzo.model.DeviceSetFactory
import com.fenletor.android.mezzo.mvi.view.activities.DeviceRoomGroupActivity
import com.fenletor.android.mezzo.mvp.presenter.base.BaseDevicePresenter
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.switchThread
import com.fenletor.android.mezzo.utils.newAppPermissions.activityForResultLauncher

import io.reactivex.rxjava3.core.Single

abstract class BaseDeviceActivity : BaseActionBarActivity() {

    /**
     * Nullable, so every result is dropped silently while it is null.
     */
    protected abstract val presenter: BaseDevicePresenter<*, *>?

    private val editRoomGroupLauncher by activityForResultLauncher(this) {
        // A result that carries no intent is ignored, whatever its result code.
        it.data?.let { data ->
            if (it.resultCode == Activity.RESULT_OK) { //set roomId Here
                val roomGroupId = data.getLongExtra("roomGroupId", -1)
                val deviceSetType = getDeviceSetType(data)
                // Both values default to -1 when missing. For example, roomGroupId 5 with isGroup
                // true gives type 0, so resolve(5, 0) runs.
                if (roomGroupId >= 0 && deviceSetType >= 0) {
                    autoSubscribe(
                            Single.fromCallable {
                                DeviceSetFactory.resolve(roomGroupId, deviceSetType)
                            }.switchThread(ioThread, mainThread)
                    ) {
                        presenter?.setRoomGroup(
                                it.value,
                                deviceSetType
                        )
                    }
                }
            } else if (it.resultCode == Activity.RESULT_CANCELED) {
                // Unlike the OK branch, nothing is checked here, so the presenter may get -1 for
                // either value.
                val roomGroupId = data.getLongExtra("roomGroupId", -1)
                val deviceSetType = getDeviceSetType(data)
                presenter?.onCancelEditDeviceSet(deviceSetType, roomGroupId)
            }
        }
    }

    // -1 when the extra is absent, 0 for a group, 1 for a room
    private fun getDeviceSetType(intent: Intent): Int {
        return if (!intent.hasExtra("isGroup")) {
            -1
        } else {
            if (intent.getBooleanExtra("isGroup", false)) {
                0
            } else {
                1
            }
        }
    }

    open fun moveToRoomsGroups(isGroup: Boolean, deviceName: String, roomGroupId: Long) {
        val intent = DeviceRoomGroupActivity.createIntent(this, isGroup, deviceName, roomGroupId)
        // The outcome arrives later in the editRoomGroupLauncher callback, not as a return value
        // here.
        editRoomGroupLauncher.launch(intent)
    }

    /**
     * Subclasses can override this to change how errors appear. By default it shows the plain
     * message.
     */
    open fun showError(message: String) {
        showMessage(message)
    }


}
