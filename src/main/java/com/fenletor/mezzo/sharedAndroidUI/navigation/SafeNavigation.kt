package com.fenletor.mezzo.sharedAndroidUI.navigation

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import co.touchlab.kermit.Logger

/**
 * Navigates like [NavController.navigate] but logs instead of crashing when the action is not
 * known from the current destination, as after a double tap that already left the screen.
 */
fun NavController.safeNavigate(@IdRes resId: Int, args: Bundle? = null) {
    try {
        navigate(resId, args)
    } catch (e: IllegalArgumentException) {
        Logger.w("Navigation to $resId skipped from ${currentDestination?.label}", e)
    }
}

/** [args] are added to the arguments of [directions]. */
fun NavController.safeNavigate(directions: NavDirections, args: Bundle? = null) {
    val arguments = Bundle(directions.arguments).apply { args?.let(::putAll) }
    safeNavigate(directions.actionId, arguments)
}

fun safeNavigate(navController: NavController, directions: NavDirections) =
    navController.safeNavigate(directions)

fun safeNavigate(navController: NavController, @IdRes resId: Int) =
    navController.safeNavigate(resId)
