/*
 * Registers AndroidX's RequestMultiplePermissions contract on an activity, fragment or fragment
 * activity and hands out the raw ActivityResultLauncher<Array<String>> through a read-only
 * property delegate. The caller chooses the permissions on each launch call, and the resulting map
 * from permission name to granted flag goes to permissionsResultCallback. Since the constructor
 * performs the registration, the delegate must be created during host initialization.
 */
package com.fenletor.android.mezzo.utils.newAppPermissions

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.fenletor.android.mezzo.utils.ILoggable
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class MultiplePermissionsLauncherDelegate : ReadOnlyProperty<Any, ActivityResultLauncher<Array<String>>>,
    ILoggable {
    private val launcher: ActivityResultLauncher<Array<String>>

    constructor(
        activity: AppCompatActivity,
        permissionsResultCallback: (Map<String, Boolean>) -> Unit,
    ) {
        // Here permissions is the result map of permission name to granted flag, not the requested
        // array.
        this.launcher = activity.registerForActivityResult(
            contract = ActivityResultContracts.RequestMultiplePermissions(),
        ) { permissions ->
            permissionsResultCallback(permissions)
        }
    }

    constructor(
        fragment: Fragment,
        permissionsResultCallback: (Map<String, Boolean>) -> Unit,
    ) {
        this.launcher = fragment.registerForActivityResult(
            contract = ActivityResultContracts.RequestMultiplePermissions(),
        ) { permissions ->
            permissionsResultCallback(permissions)
        }
    }

    constructor(
        fragmentActivity: FragmentActivity,
        permissionsResultCallback: (Map<String, Boolean>) -> Unit,
    ) {
        this.launcher = fragmentActivity.registerForActivityResult(
            contract = ActivityResultContracts.RequestMultiplePermissions(),
        ) { permissions ->
            permissionsResultCallback(permissions)
        }
    }

    /**
     * Both arguments are ignored; every read yields the one launcher registered in the
     * constructor.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>): ActivityResultLauncher<Array<String>> {
        return launcher
    }

}
