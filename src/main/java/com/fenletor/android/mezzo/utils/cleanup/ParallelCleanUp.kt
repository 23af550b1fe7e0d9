package com.fenletor.android.mezzo.utils.cleanup

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.rx3.await

/**
 * The log-out clean-ups that do not depend on each other: every geofence stops being monitored,
 * the WebView cookies go and the in-memory caches are reset.
 */
fun clearData(manager: CleanUpManager): List<suspend () -> Unit> = listOf(
    { manager.reactivateGeofencesUseCase.deactivate() },
    { manager.clearCookies().await() },
    { manager.cleanAppCache() },
)

/** Runs [tasks] at the same time and returns once all have ended; the first failure is thrown. */
suspend fun doParallel(tasks: List<suspend () -> Unit>) = coroutineScope {
    tasks.map { task -> async { task() } }.awaitAll()
}
