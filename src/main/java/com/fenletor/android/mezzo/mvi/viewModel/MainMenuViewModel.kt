/*
 * Holds the main menu screen state, starting from fixed placeholder labels and item visibilities.
 * On the given background dispatcher it then collects hub, user and app config flows, handing each
 * to a collector object that receives this view model. The three collections run concurrently, so
 * their emissions can arrive in any order.
 */
package com.fenletor.android.mezzo.mvi.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.android.mezzo.feature.appConfig.ItemState
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.utils.interfaces.UserProvider
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sphere.data.dataSource.ViewState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MainMenuViewModel(
    backgroundDispatcher: CoroutineDispatcher,
    private val getAppConfigUseCase: GetAppConfigUseCase,
    internal val viewStateHelper: AppConfigStateHelper,
    private val hubProvider: HubProvider,
    private val userProvider: UserProvider,
) : ViewModel() {
    /**
     * This is internal rather than private, so any class in the module, including the collectors
     * given this view model, can write it. The defaults are placeholder user, role and device
     * text, a null field, and items marked VISIBLE, DISABLED or INVISIBLE until something replaces
     * them. The arguments are positional and must follow the MainMenuUiState constructor order.
     */
    internal val _screenState = MutableStateFlow(
        MainMenuUiState(
            "User",
            "No role",
            "No device",
            null,
            ItemState(UiText.StringResource(R.string.settings_home_my_home), ViewState.VISIBLE),
            ItemState(UiText.StringResource(R.string.settings_home_mezzo_list), ViewState.VISIBLE),
            ItemState(UiText.StringResource(R.string.settings_home_users), ViewState.DISABLED),
            ItemState(UiText.StringResource(R.string.settings_home_app), ViewState.VISIBLE),
            ItemState(UiText.StringResource(R.string.settings_home_automation), ViewState.DISABLED),
            ItemState(UiText.StringResource(R.string.settings_home_hardware), ViewState.DISABLED),
            ItemState(UiText.StringResource(R.string.settings_home_security_rules), ViewState.DISABLED),
            ItemState(UiText.StringResource(R.string.settings_home_zwave), ViewState.INVISIBLE),
            ItemState(UiText.StringResource(R.string.settings_home_about), ViewState.DISABLED),
            ItemState(UiText.StringResource(R.string.settings_home_about_app), ViewState.VISIBLE),
            ItemState(UiText.StringResource(R.string.settings_home_help), ViewState.VISIBLE),
            ItemState(UiText.StringResource(R.string.settings_home_cloud), ViewState.VISIBLE)
        )
    )
    internal val screenState: StateFlow<MainMenuUiState> = _screenState.asStateFlow()

    init {
        // Each collect suspends for as long as its flow keeps emitting, so every source gets its
        // own coroutine. If all three ran in one coroutine, a later collect would not start until
        // the earlier flow completed. All three stop when viewModelScope is cancelled.
        viewModelScope.launch(backgroundDispatcher) {
            hubProvider.hubFlow.collect(HubFlowCollector(this@MainMenuViewModel))
        }
        viewModelScope.launch(backgroundDispatcher) {
            userProvider.userFlow.collect(UserFlowCollector(this@MainMenuViewModel))
        }
        viewModelScope.launch(backgroundDispatcher) {
            getAppConfigUseCase.getAppConfigFlow().collect(AppConfigFlowCollector(this@MainMenuViewModel))
        }
    }
}
