package com.fenletor.mezzo.sharedAndroidUI.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/** Runs [block] on [context] in the view model's scope, cancelled when the model is cleared. */
fun ViewModel.launchAsync(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> Unit
): Job = viewModelScope.launch(context, block = block)
