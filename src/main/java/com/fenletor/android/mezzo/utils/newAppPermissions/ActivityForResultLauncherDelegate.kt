/*
 * Registers a StartActivityForResult contract on an activity, fragment or fragment activity and
 * exposes the raw ActivityResultLauncher<Intent> as a read-only delegated property. Unlike the
 * Intent-bound variant, the caller passes the Intent on each launch call, and every result is
 * forwarded to resultCallback. Registration runs inside the constructor, so the delegate must be
 * created during host initialization, before the host is started.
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

class ActivityForResultLauncherDelegate : ReadOnlyProperty<Any, ActivityResultLauncher<Intent>>,
    ILoggable {
    private val launcher: ActivityResultLauncher<Intent>

    constructor(
        activity: AppCompatActivity,
        resultCallback: (result: ActivityResult) -> Unit,
    ) {
        this.launcher = activity.registerForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult(),
        ) { result: ActivityResult ->
            resultCallback(result)
        }
    }

    constructor(fragment: Fragment, resultCallback: (result: ActivityResult) -> Unit) {
        this.launcher = fragment.registerForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult(),
        ) { result: ActivityResult ->
            resultCallback(result)
        }
    }

    constructor(
        fragmentActivity: FragmentActivity,
        resultCallback: (result: ActivityResult) -> Unit,
    ) {
        this.launcher = fragmentActivity.registerForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult(),
        ) { result: ActivityResult ->
            resultCallback(result)
        }
    }

    /**
     * Both arguments are ignored; every read returns the launcher registered at construction.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>): ActivityResultLauncher<Intent> {
        return launcher
    }

}
