/*
 * Drives the security menu screen through a BehaviorSubject of UI state. The state starts with all
 * items disabled and the zones panel hidden, and each app config emission rewrites it. Once the
 * view attaches, every state is forwarded to it. The first time a config makes the zones panel
 * visible, the presenter fetches the zone count from the hub and subscribes to the stored option
 * to display it. User input is normalised by forHub, is sent only when it differs from the stored
 * value, and a successful save hands runSyncOnSphere to the view's syncAll.
 */
package com.fenletor.android.mezzo.mvp.presenter.menu.security

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.android.mezzo.feature.appConfig.ItemState
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter
import com.fenletor.android.mezzo.mvp.view.iView.menu.SecurityMenuView
import com.fenletor.android.mezzo.useCases.UpdateZonesNumberUseCase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.completable
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.programOptions.ProgramOptions
import com.fenletor.android.mezzo.utils.switchThread
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText.DynamicString
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText.StringResource
import com.fenletor.mezzo.sphere.data.dataSource.ViewState
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject

class SecurityMenuPresenter(
    getAppConfigUseCase: GetAppConfigUseCase,
    private val updateZonesNumberUseCase: UpdateZonesNumberUseCase,
    private val appConfigStateHelper: AppConfigStateHelper,
) : BaseMvpPresenter<SecurityMenuView>(), ILoggable {

    /**
     * The subject keeps the latest state, so a view that attaches later still receives it, and
     * each config update copies from it.
     */
    private val uiState = BehaviorSubject.createDefault(SecurityMenuUiState(
        securityRules = ItemState(
            StringResource(R.string.titles_security_rules),
            ViewState.DISABLED
        ),
        takeOnBoardSettings = ItemState(
            StringResource(R.string.titles_take_on_board_settings),
            ViewState.DISABLED
        ),
        alarmSettings = ItemState(
            StringResource(R.string.titles_alarm_reporting_settings),
            ViewState.DISABLED
        ),
        zonesNumberPanel = ViewState.INVISIBLE
    ))

    /**
     * Read once at construction; the !! throws if the option holds no value.
     */
    private val currentZonesNumber: String = ProgramOptions.PO_NUMBER_OF_ZONES.get()!!.forUi()

    /**
     * Makes the zone fetch and subscription happen at most once, even when later configs keep the
     * panel visible.
     */
    private var isZonesNumberRefreshed = false

    init {
        autoSubscribe(getAppConfigUseCase.getAppConfigObservable().observeOn(ioThread),
            { config ->
                val state = uiState.value
                if (state != null) {
                    // Each item's previous state is passed to the helper along with its config
                    // key, and the panel state goes through selectState in the same way.
                    uiState.onNext(
                        state.copy(
                        securityRules = appConfigStateHelper.createItemState(config.security.items, "security_rules", state.securityRules.state),
                        takeOnBoardSettings = appConfigStateHelper.createItemState(config.security.items, "take_on_board_settings", state.takeOnBoardSettings.state),
                        alarmSettings = appConfigStateHelper.createItemState(config.security.items, "alarm_report_settings", state.alarmSettings.state),
                        appConfigStateHelper.selectState(config.security.zonesNumberPanel.state, state.zonesNumberPanel)))
                }
                val currentState = uiState.value
                // Reads the state just emitted, so this config's panel visibility decides whether
                // the zones are loaded.
                if (currentState?.zonesNumberPanel == ViewState.VISIBLE) {
                    if (!isZonesNumberRefreshed) {
                        updateNumberOfZones()
                        subscribeToNumberOfZones()
                        isZonesNumberRefreshed = true
                    }
                }
            },
            onError = { log("Observe AppConfig error", it) })
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The subscription starts only here, so the view first gets the subject's current state
        // and then each later one.
        autoSubscribe(uiState.switchThread(ioThread, mainThread),
            { viewState.setUiState(it) })
    }

    fun checkAndSetZonesNumber(newNumber: String) {
        val correctedNumber = newNumber.forHub()
        // A value equal to the current value is not sent to the hub.
        if (correctedNumber != null && correctedNumber.forUi() != ProgramOptions.PO_NUMBER_OF_ZONES.get()?.forUi()) {
            setNumberOfZones(correctedNumber)
        }
    }

    private fun subscribeToNumberOfZones() {
        // Every value emitted by the option is shown in display form, including the value produced
        // by updateNumberOfZones.
        autoSubscribe(ProgramOptions.PO_NUMBER_OF_ZONES.getSubject()
            .switchThread(ioThread, mainThread),
            { viewState.setZonesNumber(it.forUi())},
            onError = { log("Error while get number of zones")})
    }

    private fun updateNumberOfZones(): Disposable =
        autoSubscribe(completable { updateZonesNumberUseCase.getNumberOfZones() }
            .switchThread(ioThread, mainThread),
            onError = { viewState.showError(StringResource(R.string.security_failed_get_number_of_zones))})

    private fun setNumberOfZones(number: String) {
        // doFinally hides the progress on both success and error.
        viewState.showProgress(true)
        autoSubscribe(completable { updateZonesNumberUseCase.setNumberOfZones(number) }
            .switchThread(ioThread, mainThread)
            .doFinally { viewState.showProgress(false) },
            { viewState.syncAll { runSyncOnSphere() } },
            { log("Error while set number of zones", it)
                viewState.showError(DynamicString("Error while set number of zones"))})
    }

    private fun runSyncOnSphere() {
        // Errors are both logged and shown to the user.
        autoSubscribe(Completable.fromCallable { updateZonesNumberUseCase.sentFullSyncIsRequiredRequest() }
            .switchThread(ioThread, mainThread),
            onError = { log("Launch sync on Cloud error", it)
                viewState.showError(DynamicString("Launch sync on Cloud error"))})
    }

    // Converts user input to the hub's two-digit format; shows an error and returns null when out of range.
    private fun String.forHub(): String? {
        // A single character is padded without any range check, for example "7" becomes "07".
        if (length == 1) {
            return "0$this"
        }
        // This accepts values from "00" to "32": "33" fails on the second digit and "40" on the
        // first. A non-digit character checked here makes digitToInt throw.
        if (isEmpty() || (length > 2) || (this[0].digitToInt() > 3 || (this[0].digitToInt() == 3 && this[1].digitToInt() > 2))) {
            viewState.showError(StringResource(R.string.security_settings_from_to_zones))
            return null
        }
        return this
    }

    // Converts the hub's value to display form, dropping a leading zero.
    private fun String.forUi(): String {
        // "05" becomes "5" and "00" becomes "0"; a longer string with a leading zero, such as
        // "012", becomes "12".
        if (startsWith("0") && length >= 2) {
            return substring(1)
        }
        if (length == 1 || length == 2) {
            return this
        }
        // A string of three or more characters without a leading zero, or an empty one, yields "".
        return ""
    }
}
