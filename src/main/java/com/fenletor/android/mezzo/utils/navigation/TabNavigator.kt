package com.fenletor.android.mezzo.utils.navigation

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.navigation.NavController

/**
 * Routes the home tiles and the tab bar to their screens; the activity attaches its NavController.
 */
interface TabNavigator {

    fun attachToLifecycle(lifecycleScope: LifecycleCoroutineScope, navController: NavController)

    fun navigate(destination: Destination)
}
