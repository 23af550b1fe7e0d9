/*
 * Requests a fixed set of runtime permissions through AndroidX's RequestMultiplePermissions
 * contract, wrapped in a read-only property delegate. A constructor chooses the Launcher class
 * that matches the host, and that class registers the contract in its init block and keeps the
 * permission array. The delegate then returns the same Launcher on every property read. Calling
 * launch() shows the request for the stored permissions, and the answer arrives later in
 * permissionsResultCallback as a map from permission name to granted flag. Because registration
 * happens at construction, the delegate must be created before the host reaches STARTED.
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

class MultiplePermissionsExtendedLauncherDelegate :
    ReadOnlyProperty<Any, MultiplePermissionsExtendedLauncherDelegate.Launcher>, ILoggable {
    /**
     * Fixed at construction; whichever of the three constructors ran decides which host owns the
     * registration.
     */
    private val launcher: Launcher

    constructor(
        activity: AppCompatActivity,
        permissions: Array<String>,
        permissionsResultCallback: (Map<String, Boolean>) -> Unit,
    ) {
        this.launcher = LauncherForActivity(
            activity = activity,
            permissions = permissions,
            permissionsResultCallback = permissionsResultCallback,
        )
    }

    constructor(
        fragment: Fragment,
        permissions: Array<String>,
        permissionsResultCallback: (Map<String, Boolean>) -> Unit,
    ) {
        this.launcher = LauncherForFragment(
            fragment = fragment,
            permissions = permissions,
            permissionsResultCallback = permissionsResultCallback,
        )
    }

    constructor(
        fragmentActivity: FragmentActivity,
        permissions: Array<String>,
        permissionsResultCallback: (Map<String, Boolean>) -> Unit,
    ) {
        this.launcher = LauncherForFragmentActivity(
            fragmentActivity = fragmentActivity,
            permissions = permissions,
            permissionsResultCallback = permissionsResultCallback,
        )
    }


    /**
     * Ignores both arguments, so the same Launcher is returned however many properties or owners
     * read it.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>): Launcher = launcher

    /**
     * Lets callers trigger the request without holding the permission array themselves.
     */
    interface Launcher {
        fun launch()
    }

    /**
     * The permissions array is kept by reference, so changing its contents after construction
     * changes what later launch() calls request.
     */
    class LauncherForActivity(
        activity: AppCompatActivity,
        private val permissions: Array<String>,
        private val permissionsResultCallback: (Map<String, Boolean>) -> Unit,
    ) : Launcher {
        private val launcher: ActivityResultLauncher<Array<String>>

        init {
            // The lambda only forwards the map, keyed by permission name with true for each
            // permission granted.
            this.launcher = activity.registerForActivityResult(
                contract = ActivityResultContracts.RequestMultiplePermissions(),
            ) { permissionsResult ->
                permissionsResultCallback(permissionsResult)
            }
        }

        /**
         * Each call asks again for the same permissions; the result map reaches
         * permissionsResultCallback asynchronously, not as a return value.
         */
        override fun launch() {
            launcher.launch(permissions)
        }
    }

    class LauncherForFragment(
        fragment: Fragment,
        private val permissions: Array<String>,
        private val permissionsResultCallback: (Map<String, Boolean>) -> Unit,
    ) : Launcher {
        private val launcher: ActivityResultLauncher<Array<String>>

        init {
            this.launcher = fragment.registerForActivityResult(
                contract = ActivityResultContracts.RequestMultiplePermissions(),
            ) { permissionsResult ->
                permissionsResultCallback(permissionsResult)
            }
        }

        override fun launch() {
            launcher.launch(permissions)
        }
    }

    class LauncherForFragmentActivity(
        fragmentActivity: FragmentActivity,
        private val permissions: Array<String>,
        private val permissionsResultCallback: (Map<String, Boolean>) -> Unit,
    ) : Launcher {
        private val launcher: ActivityResultLauncher<Array<String>>

        init {
            this.launcher = fragmentActivity.registerForActivityResult(
                contract = ActivityResultContracts.RequestMultiplePermissions(),
            ) { permissionsResult ->
                permissionsResultCallback(permissionsResult)
            }
        }

        override fun launch() {
            launcher.launch(permissions)
        }
    }

}
