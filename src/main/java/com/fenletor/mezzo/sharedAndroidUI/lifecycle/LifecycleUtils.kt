/*
 * Runs a suspend block in the owner's lifecycle scope each time it reaches STARTED, cancelling it
 * when it falls below and starting afresh next time.
 */
package com.fenletor.mezzo.sharedAndroidUI.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun LifecycleOwner.launchWhenStartedRepeated(block: suspend CoroutineScope.() -> Unit) =
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED){
            block()
        }
    }
