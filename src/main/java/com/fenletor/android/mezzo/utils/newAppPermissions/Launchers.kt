/*
 * Wraps each activity-result registration in a property delegate that returns the one launcher on
 * every read. The variants differ only in their contract: a plain start-for-result, one with a
 * fixed intent, multiple permissions passed at launch or fixed, and a single fixed permission. The
 * fixed ones take Unit as input, so callers just call launch().
 */
package com.fenletor.android.mezzo.utils.newAppPermissions

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import kotlin.properties.ReadOnlyProperty

/*
 * Activity-result launchers as delegated properties: each registers when its screen is made (as
 * registerForActivityResult must) and is read as the launcher.
 */

private fun <I> launcher(launcher: ActivityResultLauncher<I>) = ReadOnlyProperty<Any?, ActivityResultLauncher<I>> { _, _ -> launcher }

/**
 * Input is the Intent to start, given at each launch().
 */
fun ActivityResultCaller.activityForResultLauncher(onResult: (ActivityResult) -> Unit) =
    launcher(registerForActivityResult(ActivityResultContracts.StartActivityForResult(), onResult))

/**
 * Without a distinct JVM name this would clash with the extension above, which compiles to the
 * same static signature of caller and callback.
 */
@JvmName("activityForResultLauncherOf")
fun activityForResultLauncher(caller: ActivityResultCaller, onResult: (ActivityResult) -> Unit) =
    caller.activityForResultLauncher(onResult)

/** Starts [intent] on launch(). */
fun ActivityResultCaller.activityForResultLauncher(intent: Intent, onResult: (ActivityResult) -> Unit) =
    launcher(registerForActivityResult(object : ActivityResultContract<Unit, ActivityResult>() {
        // The context is ignored: every launch starts the same intent object.
        override fun createIntent(context: Context, input: Unit) = intent

        override fun parseResult(resultCode: Int, intent: Intent?) = ActivityResult(resultCode, intent)
    }, onResult))

/** Asks for the permissions given to launch(), or for [permissions] on launch() without them. */
fun ActivityResultCaller.multiplePermissionsLauncher(onResult: (Map<String, Boolean>) -> Unit) =
    launcher(registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), onResult))

fun ActivityResultCaller.multiplePermissionsLauncher(permissions: Array<String>, onResult: (Map<String, Boolean>) -> Unit) =
    launcher(registerForActivityResult(object : ActivityResultContract<Unit, Map<String, Boolean>>() {
        private val contract = ActivityResultContracts.RequestMultiplePermissions()

        // The fixed permissions array is handed to the library contract, which builds the system
        // request intent and reads the grants back per permission.
        override fun createIntent(context: Context, input: Unit) = contract.createIntent(context, permissions)

        override fun parseResult(resultCode: Int, intent: Intent?) = contract.parseResult(resultCode, intent)
    }, onResult))

/**
 * The result is true when the one permission was granted.
 */
fun ActivityResultCaller.permissionLauncher(permission: String, onResult: (Boolean) -> Unit) =
    launcher(registerForActivityResult(object : ActivityResultContract<Unit, Boolean>() {
        private val contract = ActivityResultContracts.RequestPermission()

        override fun createIntent(context: Context, input: Unit) = contract.createIntent(context, permission)

        override fun parseResult(resultCode: Int, intent: Intent?) = contract.parseResult(resultCode, intent)
    }, onResult))
