/*
 * Wraps AndroidX's StartActivityForResult registration in a read-only property delegate that hands
 * out a Launcher bound to one fixed Intent. Each constructor picks the Launcher class that matches
 * the host, and that class calls registerForActivityResult in its init block. Because of this, the
 * delegate must be created while the host is still initializing, before it reaches STARTED. After
 * that, getValue returns the same Launcher on every read, launch() sends the stored Intent, and
 * the outcome arrives later through resultCallback.
 */
package com.fenletor.android.mezzo.utils.newAppPermissions

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.fenletor.android.mezzo.utils.ILoggable
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ActivityForResultIntentLauncherDelegate : ReadOnlyProperty<Any, ActivityForResultIntentLauncherDelegate.Launcher>,
    ILoggable {
    /**
     * Set once by whichever constructor runs and shared by every property read; the three
     * constructors differ only in which host does the registering.
     */
    private val launcher: Launcher

    constructor(
        activity: AppCompatActivity,
        intent: Intent,
        resultCallback: (result: ActivityResult) -> Unit,
    ) {
        this.launcher = LauncherForActivity(
            activity = activity,
            intent = intent,
            resultCallback = resultCallback,
        )
    }

    constructor(fragment: Fragment, intent: Intent, resultCallback: (result: ActivityResult) -> Unit) {
        this.launcher = LauncherForFragment(
            fragment = fragment,
            intent = intent,
            resultCallback = resultCallback,
        )
    }

    constructor(
        fragmentActivity: FragmentActivity,
        intent: Intent,
        resultCallback: (result: ActivityResult) -> Unit,
    ) {
        this.launcher = LauncherForFragmentActivity(
            fragmentActivity = fragmentActivity,
            intent = intent,
            resultCallback = resultCallback,
        )
    }


    /**
     * thisRef and property are ignored, so one delegate instance serves any owning type and any
     * property name with the same launcher.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>): Launcher = launcher

    /**
     * Hides the registered ActivityResultLauncher so callers can start the activity without
     * supplying an Intent each time.
     */
    interface Launcher {
        fun launch()
    }

    class LauncherForActivity(
        activity: AppCompatActivity,
        private val intent: Intent,
        private val resultCallback: (result: ActivityResult) -> Unit,
    ) : Launcher {
        private val launcher: ActivityResultLauncher<Intent>

        /**
         * Registration runs while the object is being built, which is why constructing this class
         * late in the host's lifecycle fails.
         */
        init {
            this.launcher = activity.registerForActivityResult(
                contract = ActivityResultContracts.StartActivityForResult(),
            ) { result: ActivityResult ->
                resultCallback(result)
            }
        }

        /**
         * Every call reuses the Intent given at construction; the result comes back asynchronously
         * through resultCallback, not as a return value.
         */
        override fun launch() {
            launcher.launch(intent)
        }
    }

    class LauncherForFragment(
        fragment: Fragment,
        private val intent: Intent,
        private val resultCallback: (result: ActivityResult) -> Unit,
    ) : Launcher {
        private val launcher: ActivityResultLauncher<Intent>

        init {
            // Registering on the fragment ties the callback to the fragment's own lifecycle rather
            // than to its activity's.
            this.launcher = fragment.registerForActivityResult(
                contract = ActivityResultContracts.StartActivityForResult(),
            ) { result: ActivityResult ->
                resultCallback(result)
            }
        }

        override fun launch() {
            launcher.launch(intent)
        }
    }

    class LauncherForFragmentActivity(
        fragmentActivity: FragmentActivity,
        private val intent: Intent,
        private val resultCallback: (result: ActivityResult) -> Unit,
    ) : Launcher {
        private val launcher: ActivityResultLauncher<Intent>

        init {
            this.launcher = fragmentActivity.registerForActivityResult(
                contract = ActivityResultContracts.StartActivityForResult(),
            ) { result: ActivityResult ->
                resultCallback(result)
            }
        }

        override fun launch() {
            launcher.launch(intent)
        }
    }

}
