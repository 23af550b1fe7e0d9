/*
 * Keeps the selected tab of the details pager in a StateFlow. It starts on INFO and changes only
 * through processAction.
 */
package com.fenletor.android.mezzo.zwaveDetails.screen.details

import androidx.lifecycle.ViewModel
import com.fenletor.android.mezzo.zwaveDetails.screen.details.mvi.ZWaveDetailsPagerAction
import com.fenletor.android.mezzo.zwaveDetails.screen.details.mvi.ZWaveDetailsPagerState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** Holds which page of the details screen is selected. */
class ZWaveDetailsMainViewModel : ViewModel() {

    /**
     * The only writable copy; the view sees it read-only through state.
     */
    private val _state = MutableStateFlow(ZWaveDetailsPagerState())
    val state: StateFlow<ZWaveDetailsPagerState> = _state.asStateFlow()

    fun processAction(action: ZWaveDetailsPagerAction) {
        // update retries its copy until it applies atomically, so concurrent selections cannot
        // overwrite each other halfway.
        when (action) {
            is ZWaveDetailsPagerAction.SelectTab -> _state.update { it.copy(selectedTab = action.tab) }
        }
    }
}
