/*
 * Runs a screen that starts an alert, shows the user's location on a map image and lets the user
 * cancel the alert. All UI data sits in one MyHealthUiState behind a StateFlow. One-shot events go
 * to the view through a buffered channel. Actions from the view enter through processAction, and
 * each runs in its own coroutine on the background dispatcher. WorkManager progress from the
 * location and alert workers comes back through the location and alertStatus LiveData, whose
 * mappings also update the screen state. The SMARTLINK configuration changes the button layouts
 * and skips the contacts dialog, and isAlarm is shared between scheduling, activation, disarming
 * and worker cancellation.
 */
package com.fenletor.android.mezzo.mvi.viewModel

import android.location.Location

import androidx.core.content.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.work.WorkInfo
import androidx.work.WorkManager

import coil.request.ImageRequest

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.appContext
import com.fenletor.android.mezzo.preferences
import com.fenletor.android.mezzo.access.roles.AccessPermission
import com.fenletor.android.mezzo.access.roles.AccessPolitics
import com.fenletor.android.mezzo.api.requester.core.ICoreSocketRequester
import com.fenletor.android.mezzo.configuration.IGuiConfigurationProvider
import com.fenletor.android.mezzo.configuration.configurationProvider
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.android.mezzo.feature.appConfig.ItemState
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.graphics.coil.ICoil
import com.fenletor.android.mezzo.helper.MapHelper
import com.fenletor.android.mezzo.mvi.mvi.AlertBtnState
import com.fenletor.android.mezzo.mvi.mvi.MyHealthAction
import com.fenletor.android.mezzo.mvi.mvi.MyHealthSideEffect
import com.fenletor.android.mezzo.mvi.mvi.MyHealthUiState
import com.fenletor.android.mezzo.mvi.view.custom.AlertMessageView
import com.fenletor.android.mezzo.mvp.model.contacts.repository.IContactsRepository
import com.fenletor.android.mezzo.utils.Helper
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.interfaces.UserProvider
import com.fenletor.android.mezzo.workers.AlertWorker
import com.fenletor.android.mezzo.workers.FusedLocationWorker
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sphere.data.dataSource.ViewState

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Every coroutine this view model launches runs in viewModelScope on backgroundDispatcher, so it
 * is cancelled when the view model is cleared.
 */
class MyHealthViewModel(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val getAppConfigUseCase: GetAppConfigUseCase,
    private val viewStateHelper: AppConfigStateHelper,
    private val userProvider: UserProvider,
    private val contactsRepository: IContactsRepository,
    private val workManager: WorkManager,
    private val coil: ICoil,
    private val coreRequester: ICoreSocketRequester,
) : ViewModel(), ILoggable {

    /**
     * Both config items start DISABLED and the title shows loading until the config flow and the
     * location arrive. showPreferences is fixed at construction from the current configuration,
     * and the cancel button starts disabled.
     */
    private val _screenState = MutableStateFlow(
        MyHealthUiState(
            pills = ItemState(UiText.StringResource(R.string.my_heath_pill_reminders), ViewState.DISABLED),
            contacts = ItemState(UiText.StringResource(R.string.new_titles_alert_contacts), ViewState.DISABLED),
            drawable = null,
            title = UiText.StringResource(R.string.loading_title),
            isLoading = true,
            showPreferences = !isMyHeathConfigurationSmartlink(),
            panicButton = AlertBtnState(
                isEnabled = true,
                icon = R.drawable.security_panic
            ),
            cancelButton = AlertBtnState(
                isEnabled = false,
                icon = R.drawable.cancel
            )
        )
    )
    internal val screenState = _screenState.asStateFlow()

    /**
     * BUFFERED lets send return without waiting for a collector, and lets trySend succeed from the
     * non-suspending LiveData mappings while the buffer has room. Because receiveAsFlow is used,
     * each effect reaches only one collector.
     */
    private val _sideEffect = Channel<MyHealthSideEffect>(Channel.BUFFERED)
    internal val sideEffect = _sideEffect.receiveAsFlow()

    /**
     * Emits null when there is no work or the work has finished, a placeholder Location when
     * progress lacks coordinates, and otherwise the Location built by processLocation. The mapping
     * runs only while the LiveData has an active observer.
     */
    internal val location = this.getLocationWorkerData()

    /**
     * Emits the alert worker's status string, or null when there is no work or the work has
     * finished. Like location, its side effects on the screen happen only while it is observed.
     */
    internal val alertStatus = this.getAlertWorkerData()

    /**
     * Set to true when an alert is scheduled, when it is activated, or when disarming fails. It is
     * cleared just before a disarm attempt. CancelWorkers reads it to keep location tracking alive
     * during an alarm.
     */
    private var isAlarm: Boolean = false

    /**
     * The two coroutines run independently, and the config collector keeps updating the pills and
     * contacts items for the whole life of the view model.
     */
    init {
        viewModelScope.launch(backgroundDispatcher) {
            getAppConfigUseCase.getAppConfigFlow().collect { accountEntity ->
                _screenState.update { currentState ->
                    currentState.copy(
                        pills = viewStateHelper.getPillRemindersState(accountEntity),
                        contacts = viewStateHelper.getAlertContactsState(accountEntity)
                    )
                }
            }
        }

        viewModelScope.launch(backgroundDispatcher) {
            // This runs in sequence, so the buttons are only set up after the contacts repository
            // call has returned.
            checkShouldShowContactsDialog()
            initButtons()
        }
    }

    /**
     * Each call starts a new coroutine and returns its Job, so two actions sent quickly can run at
     * the same time.
     */
    internal fun processAction(action: MyHealthAction) = viewModelScope.launch(backgroundDispatcher) {
        when (action) {
            is MyHealthAction.OnLocationPermissionGranted -> {
                // A denial ends loading with the can't-find title, and no location work is
                // requested.
                if (!action.isGranted) {
                    log("Location permission denied")

                    _screenState.update { currentState ->
                        currentState.copy(
                            title = UiText.StringResource(R.string.cant_find_message),
                            isLoading = false
                        )
                    }
                } else {
                    this@MyHealthViewModel.onLocationPermissionGranted()
                }
            }
            is MyHealthAction.OnLocationReceived -> {
                // A null location skips the map, but the address is still processed, so the title
                // updates either way.
                action.location?.let { location ->
                    this@MyHealthViewModel.processLocation(location.latitude, location.longitude)
                }
                this@MyHealthViewModel.processAddress(action.address)
            }
            // In SMARTLINK the alert starts at once. Otherwise the view is asked to check the SMS
            // permission and reports back with OnSmsPermissionGranted.
            MyHealthAction.OnAlarmClick -> {
                if (isMyHeathConfigurationSmartlink()) {
                    this@MyHealthViewModel.processAlertClick()
                } else {
                    _sideEffect.send(MyHealthSideEffect.CheckSmsPermission)
                }
            }
            // This only asks for confirmation. The disarm itself happens when the view sends
            // CancelAlert.
            MyHealthAction.CancelAlertButtonPressed -> {
                _sideEffect.send(MyHealthSideEffect.ShowCancelAlarmDialog)
            }
            MyHealthAction.CancelAlert -> {
                // The flag is cleared before the network call and set back to true on failure.
                // This way a failed disarm still keeps the location worker running.
                isAlarm = false
                val result = try {
                    Result.Success(coreRequester.disarm())
                } catch (e: Throwable) {
                    // Cancellation is rethrown so that clearing the view model stops this
                    // coroutine instead of being logged as a disarm failure.
                    if (e is CancellationException) throw e
                    Result.Failure(e)
                }
                // The alert worker is stopped only after the disarm has succeeded.
                if (result is Result.Success<*>) {
                    log("Successfully disarmed Hub")
                    AlertWorker.stopAlarm(workManager)
                }
                result.exceptionOrNull()?.let { throwable ->
                    log("Can't disarm Hub", throwable)
                    isAlarm = true
                }
            }
            MyHealthAction.CancelWorkers -> {
                // While an alarm is active, the location worker keeps running even if the view
                // asks for workers to be cancelled.
                if (!isAlarm) {
                    FusedLocationWorker.stopWork(workManager)
                }
            }
            MyHealthAction.OnSmsPermissionGranted -> {
                this@MyHealthViewModel.processAlertClick()
            }
        }
    }

    private fun getLocationWorkerData() = workManager
        .getWorkInfosByTagLiveData("FUSED_LOCATION_WORK_TAG")
            .map { workInfoList: MutableList<WorkInfo> ->
                if (workInfoList.isEmpty()) {
                    log("No location data")
                    return@map null
                }
                // Only the first WorkInfo for the tag is read. A SUCCEEDED, FAILED or CANCELLED
                // state means no more fixes will come, so loading ends with the can't-find title.
                if (workInfoList.first().state.isFinished) {
                    _screenState.update { currentState ->
                        currentState.copy(
                            title = UiText.StringResource(R.string.cant_find_message),
                            isLoading = false
                        )
                    }
                    return@map null
                }
                // WRONG_COORDINATE is the default when the progress has no value. It is outside
                // every valid latitude and longitude, so it cannot be confused with a real fix.
                val latitude = workInfoList.first().progress.getDouble(
                    "KEY_CURRENT_LATITUDE",
                    WRONG_COORDINATE
                )
                val longitude = workInfoList.first().progress.getDouble(
                    "KEY_CURRENT_LONGITUDE",
                    WRONG_COORDINATE
                )
                val address = workInfoList.first().progress.getString("KEY_OUTPUT_ADDRESS")
                // If either coordinate is missing, a placeholder Location is emitted, with no map
                // load and no change to the title.
                if (latitude == WRONG_COORDINATE || longitude == WRONG_COORDINATE) {
                    Location("wrong location")
                } else {
                    // The address title is set first. processLocation then starts the map load and
                    // returns the Location that the LiveData emits.
                    this@MyHealthViewModel.processAddress(address)
                    this@MyHealthViewModel.processLocation(latitude, longitude)
                }
            }

    private fun getAlertWorkerData() = workManager
        .getWorkInfosByTagLiveData("ALERT_WORK_TAG")
        .map { workInfoList: MutableList<WorkInfo> ->
            if (workInfoList.isEmpty()) {
                log("No alert data")
                return@map null
            }
            // A finished alert worker puts the buttons back into their idle layout. isAlarm is not
            // changed here.
            if (workInfoList.first().state.isFinished) {
                this@MyHealthViewModel.initButtons()
                return@map null
            }
            // A missing status becomes an empty string, which matches neither branch below and is
            // only logged.
            val status = workInfoList.first().progress.getString("KEY_OUTPUT_ALARM_STATUS") ?: ""
            log("Alert worker state: $status")
            status.apply {
                if (this == "ALARM_ACTIVATED") {
                    this@MyHealthViewModel.onAlarmActivated()
                } else if (this == "ALARM_SEND_TO_HUB_ERROR") {
                    // Demo users never see the hub send error.
                    if(!userProvider.isDemoUser()) {
                        _sideEffect.trySend(MyHealthSideEffect.ShowErrorMessage(UiText.StringResource(R.string.alert_error_send_to_hub)))
                    }
                }
            }
        }

    /**
     * Called only after the location permission has been granted. The screen stops loading only on
     * the branch where Helper.isConnectedOrConnecting() is false.
     */
    private suspend fun onLocationPermissionGranted() {
        if (Helper.isConnectedOrConnecting()) {
            _sideEffect.send(MyHealthSideEffect.DefineLocation)
        } else {
            _screenState.update { currentState ->
                currentState.copy(
                    title = UiText.StringResource(R.string.cant_find_message),
                    isLoading = false
                )
            }
            _sideEffect.send(MyHealthSideEffect.ShowErrorMessage(UiText.StringResource(R.string.enable_location_message)))
        }
    }

    /**
     * Demo users skip the HEALTH_ALERT access check. Other users without that permission get an
     * error and nothing is scheduled.
     */
    private fun processAlertClick() {
        if (userProvider.isDemoUser()) {
            this@MyHealthViewModel.tryToScheduleAlarm()
        } else {
            if (AccessPolitics.getInstance()
                    .checkAccessPermission(AccessPermission.HEALTH_ALERT)
            ) {
                this@MyHealthViewModel.tryToScheduleAlarm()
            } else {
                _sideEffect.trySend(MyHealthSideEffect.ShowErrorMessage(UiText.StringResource(R.string.permission_denied_msg)))
            }
        }
    }

    /**
     * The steps run in order: start the location worker, switch the buttons to the alarm layout
     * (which also sets isAlarm), then start the alert worker. Callers do not wait for the returned
     * Job.
     */
    private fun tryToScheduleAlarm() = viewModelScope.launch(backgroundDispatcher) {
        if (Helper.isConnectedOrConnecting()) {
            FusedLocationWorker.startWork(workManager)
            this@MyHealthViewModel.onAlertScheduled()
            AlertWorker.startAlarm(workManager)
        } else {
            _sideEffect.send(MyHealthSideEffect.ShowWarningConnectionDialog)
        }
    }

    /**
     * Builds the Location, starts an asynchronous map image load for it, and returns the Location
     * at once.
     */
    private fun processLocation(latitude: Double, longitude: Double) =
        Location("location")
            .apply {
                this.latitude = latitude
                this.longitude = longitude
            }
            .also { this@MyHealthViewModel.loadMapImage(it) }

    /**
     * Null, empty and whitespace-only addresses all give the can't-find title. Neither branch
     * changes isLoading, so only the map load or an error path ends loading.
     */
    private fun processAddress(address: String?) {
        if (address.isNullOrBlank()) {
            log("empty location received")
            _screenState.update { currentState ->
                currentState.copy(
                    title = UiText.StringResource(R.string.cant_find_message)
                )
            }
        } else {
            _screenState.update { currentState ->
                currentState.copy(
                    title = UiText.DynamicString(address)
                )
            }
        }
    }

    /**
     * For example, a fix at 52.0, 4.0 requests a 1000 by 500 image at zoom 15. Loading ends only
     * when the image request succeeds, so a failure is just logged and the screen stays in its
     * loading state.
     */
    private fun loadMapImage(loc: Location) = viewModelScope.launch(backgroundDispatcher) {
        val newUrl = MapHelper.getUrlToLoadImageOfMap(
            loc.latitude,
            loc.longitude,
            DEFAULT_ZOOM,
            DEFAULT_HEIGHT,
            DEFAULT_WIDTH
        )
        val iRequest = ImageRequest.Builder(appContext)
            .data(newUrl)
            .build()
        val result = try {
            val finalImage = coil.execute(iRequest)
            // The drawable and the end of loading are set in one atomic update. The previous state
            // that is returned is only wrapped in Success and is not used further.
            val previousState = _screenState.getAndUpdate { currentState ->
                currentState.copy(
                    drawable = finalImage.drawable,
                    isLoading = false
                )
            }
            Result.Success(previousState)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        result.exceptionOrNull()?.let { throwable ->
            log("Error while loading map image, ", throwable)
        }
    }

    /**
     * Skipped in SMARTLINK. A failed contacts load counts as an empty list, so the dialog can
     * still appear.
     */
    private suspend fun checkShouldShowContactsDialog() {
        if (isMyHeathConfigurationSmartlink()) return
        val contactsResult = contactsRepository.getContactListResult()
        val contacts = if (contactsResult.isFailure) {
            log("Error while loading contacts", contactsResult.exception())
            emptyList()
        } else {
            contactsResult.get()
        }
        val isNoContactDialogProcessed =
            preferences.getBoolean(PREF_KEY_NO_CONTACT_DIALOG_PROCESSED, false)
        // The flag is written after the effect is queued, so the no-contacts dialog is offered at
        // most once for as long as the preference is kept.
        if (contacts.isEmpty() && !isNoContactDialogProcessed) {
            _sideEffect.send(MyHealthSideEffect.ShowContactDialog)
            preferences.edit {
                putBoolean(PREF_KEY_NO_CONTACT_DIALOG_PROCESSED, true)
            }
        }
    }

    /**
     * The idle layout. SMARTLINK shows a full-size red alert button and a grey cancel button, both
     * enabled. Otherwise only a small red alert button is set, and the cancel button keeps its
     * current state.
     */
    private fun initButtons() {
        if (isMyHeathConfigurationSmartlink()) {
            val panicnBtn = AlertBtnState(
                colorStyle = AlertMessageView.ColorStyle.RED,
                isLoading = false,
                isVisible = true,
                text = R.string.my_health_alert_button,
                isSmall = false,
                onClickAction = MyHealthAction.OnAlarmClick,
                isEnabled = true,
                icon = R.drawable.security_panic
            )
            val cancelBtn = AlertBtnState(
                colorStyle = AlertMessageView.ColorStyle.GREY,
                isLoading = false,
                isVisible = true,
                text = R.string.cancel_alert,
                isSmall = false,
                onClickAction = MyHealthAction.CancelAlertButtonPressed,
                isEnabled = true,
                icon = R.drawable.cancel
            )
            _screenState.update { currentState ->
                currentState.copy(
                    panicButton = panicnBtn,
                    cancelButton = cancelBtn
                )
            }
        } else {
            _screenState.update { currentState ->
                val panicnBtn = AlertBtnState(
                    colorStyle = AlertMessageView.ColorStyle.RED,
                    isLoading = false,
                    isVisible = true,
                    text = R.string.my_health_alert_button,
                    isSmall = true,
                    onClickAction = MyHealthAction.OnAlarmClick,
                    isEnabled = true,
                    icon = R.drawable.security_panic
                )
                currentState.copy(
                    panicButton = panicnBtn
                )
            }
        }
    }

    /**
     * Marks the alarm as active before any button is changed. In SMARTLINK the alert button is
     * hidden and a small green cancel button appears. Otherwise the alert button itself turns
     * green with a loading indicator, and tapping it asks to cancel.
     */
    private fun onAlertScheduled() {
        log("Alert scheduled")
        isAlarm = true
        if (isMyHeathConfigurationSmartlink()) {
            val panicnBtn = AlertBtnState(
                colorStyle = AlertMessageView.ColorStyle.GREY,
                isLoading = false,
                isVisible = false,
                text = R.string.call_alert,
                isSmall = false,
                onClickAction = MyHealthAction.OnAlarmClick,
                isEnabled = true,
                icon = R.drawable.security_panic
            )
            val cancelBtn = AlertBtnState(
                colorStyle = AlertMessageView.ColorStyle.GREEN,
                isLoading = false,
                isVisible = true,
                text = R.string.alert_msg_1,
                isSmall = true,
                onClickAction = MyHealthAction.CancelAlertButtonPressed,
                isEnabled = true,
                icon = R.drawable.cancel
            )
            _screenState.update { currentState ->
                currentState.copy(
                    panicButton = panicnBtn,
                    cancelButton = cancelBtn
                )
            }
        } else {
            _screenState.update { currentState ->
                val panicnBtn = AlertBtnState(
                    colorStyle = AlertMessageView.ColorStyle.GREEN,
                    isLoading = true,
                    isVisible = true,
                    text = R.string.alert_msg_1,
                    isSmall = true,
                    onClickAction = MyHealthAction.CancelAlertButtonPressed,
                    isEnabled = true,
                    icon = R.drawable.security_panic
                )
                currentState.copy(
                    panicButton = panicnBtn
                )
            }
        }
    }

    /**
     * Called when the worker reports ALARM_ACTIVATED. The SMARTLINK layout changes only the cancel
     * button, to full size. The other layout relabels the alert button with the activated text and
     * keeps it mapped to cancelling.
     */
    private fun onAlarmActivated() {
        isAlarm = true
        if (isMyHeathConfigurationSmartlink()) {
            val cancelBtn = AlertBtnState(
                colorStyle = AlertMessageView.ColorStyle.GREEN,
                isLoading = false,
                isVisible = true,
                text = R.string.cancel_alert,
                isSmall = false,
                onClickAction = MyHealthAction.CancelAlertButtonPressed,
                isEnabled = true,
                icon = R.drawable.cancel
            )
            _screenState.update { currentState ->
                currentState.copy(
                    cancelButton = cancelBtn
                )
            }
        } else {
            _screenState.update { currentState ->
                val panicnBtn = AlertBtnState(
                    colorStyle = AlertMessageView.ColorStyle.GREEN,
                    isLoading = false,
                    isVisible = true,
                    text = R.string.my_health_alert_activated,
                    isSmall = false,
                    onClickAction = MyHealthAction.CancelAlertButtonPressed,
                    isEnabled = true,
                    icon = R.drawable.security_panic
                )
                currentState.copy(
                    panicButton = panicnBtn
                )
            }
        }
    }

    /**
     * Read from the global configuration provider on every call rather than cached, so every
     * branch uses the current configuration.
     */
    private fun isMyHeathConfigurationSmartlink(): Boolean {
        return configurationProvider.guiConfiguration.appConfiguration == IGuiConfigurationProvider.AppConfiguration.SMARTLINK
    }

    companion object {
        /**
         * Any value outside plus or minus 180 works as a marker for a missing coordinate, and 361
         * is outside that range.
         */
        private const val WRONG_COORDINATE = 361.0
        private const val DEFAULT_WIDTH = 1000
        private const val DEFAULT_HEIGHT = 500
        private const val DEFAULT_ZOOM = 15
        /**
         * Stored in the app preferences and set once the no-contacts dialog has been offered.
         */
        private const val PREF_KEY_NO_CONTACT_DIALOG_PROCESSED = "PREF_KEY_NO_CONTACT_DIALOG_PROCESSED"
    }
}
