/*
 * Base for device info dialogs. It holds a binding that is built once on first use and shared by
 * subclasses, an abstract showDialog that fills it for one device state, and a permission check.
 */
package com.fenletor.android.mezzo.devicesList.adapter.dialog

import android.content.Context
import android.view.LayoutInflater
import com.fenletor.android.mezzo.access.roles.AccessPermission
import com.fenletor.android.mezzo.access.roles.AccessPolitics
import com.fenletor.android.mezzo.databinding.MyDevicesDialogLayoutBinding
import com.fenletor.android.mezzo.devicesList.model.DeviceState

abstract class InfoDialog<State : DeviceState>(
    val context: Context
) {

    /**
     * Inflated on first access, so every showDialog call on one instance reuses the same views.
     */
    val dialogBinding: MyDevicesDialogLayoutBinding by lazy {
        MyDevicesDialogLayoutBinding.inflate(LayoutInflater.from(context))
    }

    abstract fun showDialog(item: State)

    protected fun checkPermission(permission: AccessPermission): Boolean =
        AccessPolitics.getInstance().checkAccessPermission(permission)
}
