/*
 * Holds the home screen's UI state and keeps it in step with the app config. The state starts with
 * every button, the update status and the logout button disabled. On construction, a coroutine
 * collects the config flow. For each emission it passes the current state, the emitted entity and
 * the user provider to the helper, then replaces the state with the result. The UI observes only
 * the read-only flow.
 */
package com.fenletor.android.mezzo.feature.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.android.mezzo.feature.appConfig.ItemState
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.interfaces.UserProvider
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sphere.data.dataSource.ViewState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Object for handling UI changes and logic for HomeScreen
 */
internal class HomeScreenViewModel(
    backgroundDispatcher: CoroutineDispatcher,
    private val getAppConfigUseCase: GetAppConfigUseCase,
    private val viewStateHelper: AppConfigStateHelper,
    private val userProvider: UserProvider,
) : ViewModel(), ILoggable {

    /**
     * The helper receives this value as its starting point, so the defaults hold until the first
     * config emission arrives.
     */
    private val _screenState = MutableStateFlow(
        HomeScreenUiState(
            security = ItemState(
                title = UiText.StringResource(R.string.btn_security),
                viewState = ViewState.DISABLED
            ),
            automation = ItemState(
                title = UiText.StringResource(R.string.btn_automation),
                viewState = ViewState.DISABLED
            ),
            scenes = ItemState(
                title = UiText.StringResource(R.string.btn_scenes),
                viewState = ViewState.DISABLED
            ),
            camera = ItemState(
                title = UiText.StringResource(R.string.btn_cam),
                viewState = ViewState.DISABLED
            ),
            energy = ItemState(
                title = UiText.StringResource(R.string.btn_energy),
                viewState = ViewState.DISABLED
            ),
            health = ItemState(
                title = UiText.StringResource(R.string.btn_health),
                viewState = ViewState.DISABLED
            ),
            updateStatus = ViewState.DISABLED,
            logoutBtnState = ViewState.DISABLED,
        )
    )
    /**
     * This read-only view means only this class can write the state, and it does so solely from
     * the collector below.
     */
    internal val screenState: StateFlow<HomeScreenUiState> = _screenState.asStateFlow()

    /**
     * Property initializers and init blocks run in declaration order, so _screenState must stay
     * declared above this block or the first emission would read it before it exists.
     */
    init {
        // Collection runs on the background dispatcher and is cancelled with viewModelScope when
        // the ViewModel is cleared.
        viewModelScope.launch(backgroundDispatcher) {
            // Rebuild the screen state every time the app config changes
            getAppConfigUseCase.getAppConfigFlow().collect { accountEntity ->
                _screenState.value = viewStateHelper.mapToHomeScreenState(
                    _screenState.value,
                    accountEntity,
                    userProvider
                )
            }
        }
    }
}
