/*
 * Exposes a UI state derived from the app config: on creation it collects the config flow on the
 * given dispatcher, maps each emission through the state helper and publishes the result as a
 * read-only StateFlow.
 */
package com.fenletor.android.mezzo.mvi.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.mvi.mvi.MezzoTimeRecommendationsUiState
import com.fenletor.mezzo.sphere.data.dataSource.ViewState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MezzoTimeRecommendationsViewModel constructor(backgroundDispatcher: CoroutineDispatcher,
                                                     private val getAppConfigUseCase: GetAppConfigUseCase,
                                                     private val viewStateHelper: AppConfigStateHelper)
    : ViewModel() {

    /**
     * Both view states start VISIBLE, so observers see that until the first config arrives.
     */
    private val _state = MutableStateFlow(MezzoTimeRecommendationsUiState(ViewState.VISIBLE, ViewState.VISIBLE))

    internal val state: StateFlow<MezzoTimeRecommendationsUiState> = _state.asStateFlow()

    init {
        // Collection runs in viewModelScope, so it is cancelled when the ViewModel is cleared;
        // each config replaces the whole state.
        viewModelScope.launch(backgroundDispatcher) {
            getAppConfigUseCase.getAppConfigFlow()
                .collect { appConfig ->
                    _state.value = viewStateHelper.getUiState(appConfig)
                }
        }
    }
}
