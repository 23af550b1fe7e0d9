package com.fenletor.android.mezzo.sync.viewModel

import androidx.annotation.StringRes

/**
 * Progress of the full sync: a progress of -1 with no text means none is running.
 */
data class SyncState(val isInProcess: Boolean, val progress: Int, @StringRes val infoText: Int?)
