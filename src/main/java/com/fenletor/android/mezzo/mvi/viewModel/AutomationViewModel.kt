/*
 * Backs the automation screen with a single state flow for its four items: timers, geofences,
 * rooms and groups. All four start disabled, and one background job started at creation fetches
 * the app config once. That job passes each item with its own config entry to the state helper.
 * There are no actions or effects; the screen only observes screenState.
 */
package com.fenletor.android.mezzo.mvi.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.android.mezzo.feature.appConfig.ItemState
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.mvi.mvi.AutomationUiState
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sphere.data.dataSource.ViewState

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AutomationViewModel(
    getAppConfigUseCase: GetAppConfigUseCase,
    backgroundDispatcher: CoroutineDispatcher,
    private val viewStateHelper: AppConfigStateHelper
) : ViewModel() {

    /**
     * Until the config job finishes, the screen shows all four items as disabled.
     */
    private val _screenState = MutableStateFlow(
        AutomationUiState(
            timers = ItemState(title = UiText.StringResource(R.string.timers_title), state = ViewState.DISABLED),
            geoFences = ItemState(title = UiText.StringResource(R.string.settings_home_geofences), state = ViewState.DISABLED),
            rooms = ItemState(title = UiText.StringResource(R.string.settings_home_rooms), state = ViewState.DISABLED),
            groups = ItemState(title = UiText.StringResource(R.string.settings_home_groups), state = ViewState.DISABLED)
        )
    )

    internal val screenState: StateFlow<AutomationUiState> = _screenState.asStateFlow()

    init {
        // Runs once per ViewModel instance, on the injected dispatcher, and is cancelled along
        // with viewModelScope when the ViewModel is cleared.
        viewModelScope.launch(backgroundDispatcher) {
            val appConfig = getAppConfigUseCase.invoke()

            // update applies the copy against the current value. Each item is replaced by what the
            // helper returns for it and its entry of the same name, and a null config passes null
            // for all four.
            _screenState.update { appState ->
                appState.copy(
                    timers = viewStateHelper.setViewState(appState.timers, appConfig?.timers),
                    geoFences = viewStateHelper.setViewState(appState.geoFences, appConfig?.geoFences),
                    rooms = viewStateHelper.setViewState(appState.rooms, appConfig?.rooms),
                    groups = viewStateHelper.setViewState(appState.groups, appConfig?.groups)
                )
            }
        }
    }
}
