/*
 * Each subscription registers a one-off launcher with the activity's result registry under a fresh
 * key, launches the system request, and on the answer unregisters, emits one combined Permission
 * and completes. request() keeps only the granted flag. The activity is looked up at subscribe
 * time, so a fragment must be attached when the Observable is subscribed.
 */
package com.fenletor.android.mezzo.utils.rx.permissions

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.atomic.AtomicInteger

/**
 * Permission requests as Observables: each request asks the user once and emits its result.
 */
class RxPermissions private constructor(private val activity: () -> FragmentActivity) {

    constructor(activity: FragmentActivity) : this({ activity })

    constructor(fragment: Fragment) : this({ fragment.requireActivity() })

    /** The result for a group of permissions: granted when all are. */
    class Permission(val name: String, val granted: Boolean, val shouldShowRequestPermissionRationale: Boolean)

    fun request(vararg permissions: String): Observable<Boolean> = requestEachCombined(*permissions).map { it.granted }

    fun requestEachCombined(vararg permissions: String): Observable<Permission> = Observable.create<Permission> { emitter ->
        val activity = activity()
        var launcher: ActivityResultLauncher<Array<String>>? = null
        // The counter makes each key unique, so overlapping requests don't replace each other's
        // callbacks; keyed registrations are not tied to a lifecycle and must be unregistered,
        // which happens here on result or on dispose.
        launcher = activity.activityResultRegistry.register("RxPermissions#${requests.incrementAndGet()}",
            ActivityResultContracts.RequestMultiplePermissions()) { result ->
            launcher?.unregister()
            // A permission missing from the result still counts if it is already granted.
            val granted = permissions.all {
                result[it] == true || ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
            }
            val rationale = permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
            emitter.onNext(Permission(permissions.joinToString(), granted, rationale))
            emitter.onComplete()
        }
        emitter.setCancellable { launcher.unregister() }
        launcher.launch(arrayOf(*permissions))
    }.subscribeOn(AndroidSchedulers.mainThread())

    private companion object {
        val requests = AtomicInteger()
    }
}
