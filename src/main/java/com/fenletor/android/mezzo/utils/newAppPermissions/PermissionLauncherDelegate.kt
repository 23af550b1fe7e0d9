/*
 * Wraps one runtime-permission request so it can be exposed as a read-only delegated property of
 * type Launcher. Each constructor picks the host kind and builds the matching Launcher. That
 * Launcher registers a RequestPermission contract on the host as soon as it is constructed. Later,
 * launch() asks the system for the stored permission, and the host delivers the granted flag to
 * the callback. Because registration happens in the constructor, the delegate has to be created
 * while the host still allows registerForActivityResult, which is before it is started, for
 * example in a property initializer.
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

/**
 * ----------------------------------------------------------------------------
 *                      application mezzo
 * ----------------------------------------------------------------------------
 * Shortly about file: show a permission request dialog to the user as a
 * result of the Android system call
 *
 */
class PermissionLauncherDelegate : ReadOnlyProperty<Any, PermissionLauncherDelegate.Launcher>, ILoggable {

    /**
     * Built once by whichever constructor runs and returned unchanged by getValue, so every read
     * of the delegated property gives the same registered launcher.
     */
    private val launcher: Launcher

    /**
     * AppCompatActivity is a subclass of FragmentActivity, so an AppCompatActivity argument
     * resolves to this more specific overload rather than the FragmentActivity one.
     */
    constructor(
        activity: AppCompatActivity,
        permission: String,
        permissionResultCallback: (granted: Boolean) -> Unit
    ) {
        launcher =
            LauncherForActivity(
                activity,
                permission,
                permissionResultCallback
            )
    }

    constructor(
        fragment: Fragment,
        permission: String,
        permissionResultCallback: (granted: Boolean) -> Unit
    ) {
        launcher =
            LauncherForFragment(
                fragment,
                permission,
                permissionResultCallback
            )
    }

    constructor(
        fragmentActivity: FragmentActivity,
        permission: String,
        permissionResultCallback: (granted: Boolean) -> Unit
    ) {
        launcher =
            LauncherForFragmentActivity(
                fragmentActivity,
                permission,
                permissionResultCallback
            )
    }

    /**
     * Both thisRef and property are ignored, so the same launcher is returned for whichever
     * property reads it.
     */
    override fun getValue(
        thisRef: Any,
        property: KProperty<*>
    ): Launcher {
        return launcher
    }

    interface Launcher {
        fun launch()
    }

    class LauncherForActivity(
        activity: AppCompatActivity,
        private val permission: String,
        private val permissionResultCallback: (granted: Boolean) -> Unit
    ): Launcher {

        /**
         * The result lambda receives true only when the user grants the permission and forwards
         * that flag unchanged. The Fragment and FragmentActivity launchers below do the same
         * against their own host types.
         */
        private val launcher: ActivityResultLauncher<String> =
            activity.registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { granted ->
                permissionResultCallback.invoke(granted)
            }

        override fun launch() {
            launcher.launch(permission)
        }
    }

    class LauncherForFragment(
        fragment: Fragment,
        private val permission: String,
        private val permissionResultCallback: (granted: Boolean) -> Unit
    ): Launcher {

        private val launcher: ActivityResultLauncher<String> =
            fragment.registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { granted ->
                permissionResultCallback.invoke(granted)
            }

        override fun launch() {
            launcher.launch(permission)
        }
    }

    class LauncherForFragmentActivity(
        fragmentActivity: FragmentActivity,
        private val permission: String,
        private val permissionResultCallback: (granted: Boolean) -> Unit
    ): Launcher {

        private val launcher: ActivityResultLauncher<String> =
            fragmentActivity.registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { granted ->
                permissionResultCallback.invoke(granted)
            }

        override fun launch() {
            launcher.launch(permission)
        }
    }
}
