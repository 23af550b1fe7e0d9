/*
 * Runs the hub setup wizard. The wizard's progress lives in wizardRepository.currentWizard, an
 * immutable Wizard that each step replaces through copy(). The steps talk to the device over
 * socket and program-option requesters and to the Sphere API over API requesters. A typical path
 * starts with initWizardWithData, which rejects devices already added or waiting on a request. It
 * then connects to the device, reads the serial and firmware, creates the unit device on Sphere,
 * sets location and time, stores an admin, and finally syncs and makes the hub current. Several
 * steps read strongSerial or strongUser, so they throw IllegalStateException until those fields
 * are stored.
 */
package com.fenletor.android.mezzo.wizard

import com.fenletor.android.mezzo.configuration.CloudSettings
import android.os.Build

import androidx.core.content.edit

import com.fenletor.android.mezzo.appContext
import com.fenletor.android.mezzo.preferences
import com.fenletor.android.mezzo.androidService.UserRequestService
import com.fenletor.android.mezzo.api.connection.Client
import com.fenletor.android.mezzo.api.connection.ClientFacade
import com.fenletor.android.mezzo.api.connection.ConnectionCommand
import com.fenletor.android.mezzo.api.connection.ConnectionState
import com.fenletor.android.mezzo.api.connection.OpenConnectionResult
import com.fenletor.android.mezzo.api.connection.wizard.IWizardDeviceConnector
import com.fenletor.android.mezzo.api.events.EventProcessing
import com.fenletor.android.mezzo.api.request.ChangeRouterModeRequest
import com.fenletor.android.mezzo.api.request.GetDSTRequest
import com.fenletor.android.mezzo.api.request.HubActivationStatus
import com.fenletor.android.mezzo.api.request.PostUnitAdminRequest
import com.fenletor.android.mezzo.api.request.PostUnitDeviceRequest
import com.fenletor.android.mezzo.api.request.SetGeolocationRequest
import com.fenletor.android.mezzo.api.request.TimeLocation
import com.fenletor.android.mezzo.api.request.UnitDevice
import com.fenletor.android.mezzo.api.request.UnitUser
import com.fenletor.android.mezzo.api.request.UpdateUnitDeviceRequest
import com.fenletor.android.mezzo.api.requester.IDaylightTimeSavingsApiRequester
import com.fenletor.android.mezzo.api.requester.geolocation.IGeolocationSocketRequester
import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.api.requester.requesters.UnitDeviceApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.UserRequestsApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IGoogleApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUnitConnectionApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUnitDeviceApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUnitUserApiRequester
import com.fenletor.android.mezzo.api.requester.wireless.IWirelessSocketRequester
import com.fenletor.android.mezzo.configuration.IConfigurationProvider
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.helper.IDateHelper
import com.fenletor.android.mezzo.helper.NetworkHelper
import com.fenletor.android.mezzo.mvp.model.auth.interactor.IAuthInteractor
import com.fenletor.android.mezzo.mvp.model.menu.NetworkMode
import com.fenletor.android.mezzo.mvp.model.mezzo.repository.IMezzoRepository
import com.fenletor.android.mezzo.mvp.model.trustedwifi.interactor.ITrustedWifiInteractor
import com.fenletor.android.mezzo.mvp.model.wizard.dto.WizardAdminDataDto
import com.fenletor.android.mezzo.mvp.model.wizard.dto.WizardTimeDto
import com.fenletor.android.mezzo.mvp.view.fragment.util.NessDeviceTypeHelperImpl
import com.fenletor.android.mezzo.sync.SyncDataType
import com.fenletor.android.mezzo.sync.SyncManager
import com.fenletor.android.mezzo.utils.EmulatorHelper
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.toCompletable
import com.fenletor.android.mezzo.utils.ssid
import com.fenletor.android.mezzo.utils.NessDeviceType as HubNessDeviceType
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption
import com.fenletor.android.mezzo.utils.time.TimeProvider
import com.fenletor.android.mezzo.utils.wizard.TXIDGenerator
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import com.fenletor.mezzo.sphere.data.dataSource.AppConfigDeviceType
import com.fenletor.mezzo.wizard.R
import com.fenletor.mezzo.wizard.dtos.ConnectionData
import com.fenletor.mezzo.wizard.dtos.Device
import com.fenletor.mezzo.wizard.dtos.Location
import com.fenletor.mezzo.wizard.dtos.User
import com.fenletor.mezzo.wizard.dtos.UserFlowData
import com.fenletor.mezzo.wizard.dtos.UserFlowUiData
import com.fenletor.mezzo.wizard.dtos.WiFi
import com.fenletor.mezzo.wizard.dtos.Wizard
import com.fenletor.mezzo.wizard.dtos.WizardInitialData
import com.fenletor.mezzo.wizard.enums.NessDeviceType
import com.fenletor.mezzo.wizard.enums.ProvisionStatus
import com.fenletor.mezzo.wizard.enums.WizardDeviceType
import com.fenletor.mezzo.wizard.enums.WizardStatus
import com.fenletor.mezzo.wizard.errors.MezzoAppRequiredError
import com.fenletor.mezzo.wizard.interactors.WizardInteractor
import com.fenletor.mezzo.wizard.repositories.WizardRepository
import com.fenletor.mezzo_core.constants.program_options.PoResetRouter
import com.fenletor.mezzo_core.firmware.FactoryDefaultType
import com.fenletor.mezzo_core.model.HubDevice

import java.io.IOException
import java.util.Calendar

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Implements WizardInteractor by delegating to the injected repositories and requesters. Apart
 * from the in-progress flag, all wizard state is read from and written back to wizardRepository.
 */
class WizardInteractorImpl(
        private val wizardRepository: WizardRepository,
        private val hlkHelper: IWizardDeviceConnector,
        private val dateHelper: IDateHelper,
        private val pOrequester: IPoSocketRequester,
        private val wirelessSocketRequester: IWirelessSocketRequester,
        private val geolocationRequester: IGeolocationSocketRequester,
        private val unitApiRequester: IUnitDeviceApiRequester,
        private val addressApiRequester: IGoogleApiRequester,
        private val daylightTimeSavingsApiRequester: IDaylightTimeSavingsApiRequester,
        private val unitUserApiRequester: IUnitUserApiRequester,
        private val connectionApiRequester: IUnitConnectionApiRequester,
        private val authInteractor: IAuthInteractor,
        private val wifiInteractor: ITrustedWifiInteractor,
        private val hubRepository: IMezzoRepository,
        private val timeProvider: TimeProvider,
        private val stringProvider: StringProvider,
        private val appConfigUseCase: GetAppConfigUseCase,
        private val appConfiguration: IConfigurationProvider,
): WizardInteractor, ILoggable {

    /**
     * An in-memory flag that only setWizardProgress changes and isWizardInProgress reads; it is
     * not part of the stored Wizard.
     */
    private var isWizardInProgress = false

    private val googleMapApiKey = "YOUR_GOOGLE_MAP_API_KEY"

    /**
     * Gives a non-null view of the stored user. Reading it before a user is stored, for example by
     * updateAdminOnHub or provisionWizardUpdateAdminAndStatus, throws IllegalStateException.
     */
    private val strongUser: User
        get() = wizardRepository.currentWizard.user ?: error("User is missing")

    /**
     * Gives a non-null view of the serial. Every Sphere call keyed by serial goes through it and
     * throws while the serial is still null.
     */
    private val strongSerial: String
        get() = wizardRepository.currentWizard.serial ?: error("Serial is missing")

     /**
      * Returns the stored value unchanged, including null, which updateWizardProvisionStatus never
      * writes.
      */
     override fun isWizardProvisioned(): Boolean? {
        return wizardRepository.currentWizard.isProvisioned
    }

    override fun getCurrentWifiSsid(): String {
        return NetworkHelper.getCurrentSSID()
    }

    override fun getGoogleMapApiKey(): String {
        return googleMapApiKey
    }

    override fun getDeviceLocation(): Location {
        return wizardRepository.currentWizard.deviceLatLng
    }

    override fun getDeviceType(): WizardDeviceType {
        return wizardRepository.currentWizard.deviceType
    }

    override fun getUserName(): String {
        return wizardRepository.appUserName
    }

    override fun isWizardInProgress(): Boolean {
        return isWizardInProgress
    }

    /**
     * Only drops the client connection and leaves the wizard state untouched; leaveWizard later
     * queues RECONNECT.
     */
    override fun startWizardAndDropCurrentConnection() {
        Client.getInstance().disconnect()
    }

    override fun setWizardProgress(isWizardInProgress: Boolean) {
        this.isWizardInProgress = isWizardInProgress
    }

    /**
     * Queues a RECONNECT command through ClientFacade instead of calling the client directly.
     */
    override fun leaveWizard() {
        ClientFacade.addCommand(ConnectionCommand.RECONNECT)
    }

    /**
     * The check runs before anything is stored. A device that is already added or already has a
     * request throws, and currentWizard is left as it was; otherwise a fresh Wizard replaces the
     * previous one completely.
     */
    override fun initWizardWithData(device: Device) {
        checkIsDeviceNew(device.ssid, device.serial)
        log("Init Wizard with data[$device]")
        wizardRepository.currentWizard = Wizard(ssid = device.ssid,
                serial = device.serial,
                ip = device.ip,
                port = device.port)
    }

    override fun initWizardWithData(initialData: WizardInitialData) {
        checkIsDeviceNew(initialData.ssid, initialData.serial)
        // The when is exhaustive over NessDeviceType, so each device type derived from the serial
        // maps to exactly one setup SSID prefix.
        val prefixSsid = when(NessDeviceType.fromSerial(initialData.serial)) {
            NessDeviceType.AU_NESS,
            NessDeviceType.NESS_TEST,
            NessDeviceType.SMARTLINK,
            NessDeviceType.LENDLEASE,
            NessDeviceType.USA_NESS -> "My-Mezzo_"
            NessDeviceType.NESS_CENTRAL -> "HI-LINK_"
            NessDeviceType.NESS_CENTRAL_GEN2 -> "Nessbp"
        }
        // The SSID is normalized. One that already starts with the prefix, ignoring case, is kept.
        // Otherwise the text after the first underscore is appended to the prefix: with prefix
        // "AB_", "XY_1234" becomes "AB_1234", and an SSID with no underscore is appended whole. A
        // blank port becomes null, and a non-numeric one throws NumberFormatException.
        wizardRepository.currentWizard = Wizard(
                ssid = initialData.ssid.let { ssidVal ->
                    if (ssidVal.startsWith(prefixSsid, ignoreCase = true)) ssidVal
                    else prefixSsid + ssidVal.substringAfter("_")
                },
                ip = initialData.ip,
                port = initialData.port?.ifBlank { null }?.toInt(),
                serial = initialData.serial,
                factoryUnitToken = initialData.factoryUnitToken,
                password = initialData.password,
        )
        log("Init Wizard for:[$initialData]")
    }

    /**
     * Skips checkIsDeviceNew and keeps all other fields. A null ip, port or token keeps the old
     * value, but serial is always overwritten, so passing null clears it.
     */
    override fun updateInitialData(ssid: String, serial: String?, ip: String?, port: Int?, factoryUnitToken: String?) {
        wizardRepository.currentWizard = wizardRepository.currentWizard.copy(
                ssid = ssid,
                ip = ip ?: wizardRepository.currentWizard.ip,
                port = port ?: wizardRepository.currentWizard.port,
                factoryUnitToken = factoryUnitToken ?: wizardRepository.currentWizard.factoryUnitToken,
                serial = serial,
        )
    }

    override fun getCurrentWizard(): Wizard {
        return wizardRepository.currentWizard
    }

    /**
     * Returns the first match in repository order.
     */
    override fun getWizardForRestore(deviceSsid: String, deviceSerial: String?): Wizard? {
        // Matches on SSID or serial, and only admin wizards. With a null serial, only the SSID
        // is matched.
        return wizardRepository.wizards.firstOrNull {
            (it.ssid == deviceSsid || (deviceSerial != null && it.serial == deviceSerial)) && it.isAdminWizard
        }
    }

    /**
     * Keeps the first device for each SSID in list order, so SSIDs A, B, A give A, B. A later
     * device with the same SSID is dropped even if its serial differs.
     */
    private fun removeDuplicates(list: List<HubDevice>): List<HubDevice> {
        return list.fold(listOf<HubDevice>()) { acc, device ->
            if(acc.none { it.ssid == device.ssid }) {
                return@fold acc + device
            }
            acc
        }
    }

    /**
     * Deduplication runs on the raw SSIDs, so devices with null SSIDs collapse into one entry
     * before null is turned into an empty string.
     */
    override fun searchDevices(): List<Device> {
        return removeDuplicates(hlkHelper.searchDevices())
                .map { Device(it.ssid.orEmpty(), it.serial, it.ip, it.port) }
    }

    override fun cancelSearch() {
        hlkHelper.cancelSearch()
    }

    override fun searchWifis(): List<WiFi> {
        // A null scan list gives an empty result. Example: "Home" at 2412 MHz level -60 and at
        // 2437 MHz level -45 collapse to the -45 entry, reported as not 5 GHz.
        return NetworkHelper.getFiltredScanResults(false)
                ?.filterNot {
                    // Results at 5000 MHz and above are removed only for the MEZZO type; other
                    // device types keep both bands.
                    wizardRepository.currentWizard.deviceType == WizardDeviceType.MEZZO &&
                            it.frequency >= 5000
                }
                // Keep only the strongest result per SSID and band
                ?.groupBy { Pair(it.ssid, it.frequency >= 5000) }
                ?.map { group ->
                    group.value.maxByOrNull { it.level }
                }
                ?.filterNotNull()
                ?.sortedByDescending { it.level }
                ?.map { WiFi(it.ssid, it.frequency >= 5000) }
                ?: emptyList()
    }

    /**
     * Does nothing unless the client is OFFLINE. Wired MEZZO setup and both Ness Central types
     * connect the client directly, and wireless MEZZO setup first joins the device's Wi-Fi.
     * UNKNOWN throws IllegalStateException.
     */
    override fun connectToDevice() {
        val connectionState = Client.getInstance().state
        if (connectionState == ConnectionState.OFFLINE) {
            when(wizardRepository.currentWizard.deviceType) {
                WizardDeviceType.MEZZO -> {
                    when(wizardRepository.currentWizard.flowType) {
                        Wizard.WizardFlow.WIRED -> Client.getInstance().connect()
                        Wizard.WizardFlow.WIRELESS -> connectToDeviceWiFi()
                    }
                }
                WizardDeviceType.NESS_CENTRAL,
                WizardDeviceType.NESS_CENTRAL_GEN2 -> {
                    Client.getInstance().connect()
                }
                WizardDeviceType.UNKNOWN -> error("Unknown device type")
            }
        } else {
            log("Open connection is not required. Connection state: $connectionState")
        }
    }

    /**
     * Blocks the calling thread, polling every 100 ms until a connectToWifi callback sets
     * isAttemptFail. The flag is set at once when the phone is already on the device SSID or runs
     * on an emulator.
     */
    override fun connectToDeviceWiFi() {
        if (Client.getInstance().state == ConnectionState.OFFLINE) {
            val currentWizard = wizardRepository.currentWizard
            val deviceSsid = currentWizard.ssid
            // The Wi-Fi password is the stored password if there is one, else the last 10
            // characters of the serial. For example, serial "ABCDEFGHIJKL12" gives "EFGHIJKL12".
            val deviceSerial = (currentWizard.password ?: currentWizard.serial?.takeLast(10)) ?: error("Device serial should present on this step")
            log("Try to bind to $deviceSsid")
            var isAttemptFail: Boolean? = null
            if (!EmulatorHelper.isRunOnEmulator()) {
                if (!NetworkHelper.isActiveNetworkWifi()) {
                    error("Wifi is not active network")
                }
                // Below Android 10 (API 29), a Wi-Fi connection that is not the active network
                // aborts the step.
                if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) && NetworkHelper.isWifiConnectedAndNotActive()) {
                    error("Connected to wifi but active network is cellular. Also possible bad wifi signal or no internet on wifi")
                }
                if (NetworkHelper.getCurrentSSID() == currentWizard.ssid) {
                    isAttemptFail = false
                } else {
                    NetworkHelper.connectToWifi(deviceSsid, deviceSerial, {
                        log("Successfully connected to WiFi:$deviceSsid")
                        Client.getInstance().connect()
                        isAttemptFail = false
                    }, { error ->
                        log("Can't connect to WiFi:${deviceSsid}. Reason:${error.name}")
                        isAttemptFail = true
                    })
                }
            } else {
                isAttemptFail = false
            }
            // Wait until one of the Wi-Fi callbacks reports the result
            while (isAttemptFail == null) {
                Thread.sleep(100)
            }
            // Even after a successful join, reconnect() must return ONLINE. Otherwise the error
            // message is built with the SSID passed as both format arguments.
            if (isAttemptFail == true || Client.getInstance().reconnect() != OpenConnectionResult.ONLINE) {
                error(stringProvider.getString(R.string.new_wizard_error_cant_connect_to_home_wifi, deviceSsid, deviceSsid))
            }
        } else {
            log("Open connection is not required. Connection state: ${Client.getInstance().state}")
        }
    }

    /**
     * Returns all-null data when the config for this serial's device type does not enable
     * isIpAndPortOnFactoryAvailable. Before the request, the SSID has one setup prefix swapped for
     * another. The fields are filled only when the response marks the device online, so a null or
     * offline response also yields all nulls.
     */
    override fun getDeviceConnectionDataFromSphere(deviceSsid: String, deviceSerial: String): ConnectionData {
        if(!isConnectionDataOnSphereAvailable(deviceSerial)) {
            return ConnectionData(null, null, null)
        }
        val data = connectionApiRequester.getConnectionData(deviceSerial, deviceSsid.replace("HI-LINK_", "My-Mezzo_")).deviceConnectionData
        log("Connection data: $data")
        val isOnline = data?.isOnline == true
        return ConnectionData(
                ip = if (isOnline) data?.ip else null,
                port = if (isOnline) data?.port else null,
                factoryUnitToken = if (isOnline) data?.unitToken else null
        )
    }

    /**
     * The serial is read from the device's program options only when none is stored. The firmware
     * version is always read and overwrites the stored one.
     */
    override fun getDeviceFwAndSerial() {
        val serial = if (wizardRepository.currentWizard.serial == null) {
            pOrequester.getPo(ProgramOption.Serial).value
        } else {
            strongSerial
        }
        wizardRepository.currentWizard = wizardRepository.currentWizard.copy(
                serial = serial,
                firmwareVersion = pOrequester.getPo(ProgramOption.FirmwareVersion).value,
        )
    }

    /**
     * Matches added hubs by SSID only, unlike checkIsDeviceNew, which also compares serials.
     */
    override fun checkHasDeviceAlreadyBeenAdded(deviceSsid: String): Boolean {
        return hubRepository.getHubList().any {
            it.ssid == deviceSsid
        }
    }


    /**
     * Returns the isExist flag of the wizard status fetched from Sphere for the stored serial.
     */
    override fun checkIsAdminOnSphereExist(): Boolean {
        return unitApiRequester.getWizardStatus(strongSerial).isExist
    }

    override fun checkIsAdminOnHubExist(): Boolean {
        return wirelessSocketRequester.checkExistenceOfAdmin().isAdminExist
    }

    /**
     * Sends a synchronous GET to the configured check URL through a new OkHttpClient, and closes
     * the body before checking the status. A non-2xx status throws IllegalStateException, which is
     * not an IOException, so it passes through the catch. Network failures are turned into the
     * same flow-specific error.
     */
    override fun checkInternetOnDevice() {
        try {
            val client = OkHttpClient()
            val request = Request.Builder()
                    .url(CloudSettings.internetCheckUrl)
                    .build()
            val response = client.newCall(request).execute()
            response.body?.close()
            if (!response.isSuccessful) {
                throwNoInternetError()
            }
        } catch (e: IOException) {
            throwNoInternetError()
        }
    }
    /**
     * Picks the wired or wireless message from the current flow type; the function always throws.
     */
    private fun throwNoInternetError() {
        error(stringProvider.getString(when (getCurrentWizard().flowType) {
            Wizard.WizardFlow.WIRED -> R.string.new_wizard_error_no_internet_via_wired_error
            Wizard.WizardFlow.WIRELESS -> R.string.new_wizard_error_no_internet_via_wireless_error
        }))
    }


    /**
     * The firmware version must already be stored by getDeviceFwAndSerial, otherwise this throws
     * before any request is sent. The status moves to UNIT_DEVICE_CREATED only after the post
     * returns without throwing.
     */
    override fun createUnitDeviceOnSphere() {
        val request = PostUnitDeviceRequest(
                id = strongSerial,
                name = wizardRepository.currentWizard.ssid,
                firmwareVersion = wizardRepository.currentWizard.firmwareVersion ?: error("firmwareVersion should present"),
        )
        unitApiRequester.postUnitDeviceInfo(request)
        wizardRepository.currentWizard = wizardRepository.currentWizard.copy(status = WizardStatus.UNIT_DEVICE_CREATED)
    }

    /**
     * Uses the first address's fullAddress, and an empty list gives "Unknown address". A null list
     * or a null fullAddress throws NullPointerException through !!.
     */
    override fun getAddressByLocation(location: Location): String {
        val listAddresses = addressApiRequester.getLocationByLatLng(location.latitude, location.longitude).listAddresses!!
        return if (listAddresses.isNotEmpty()) listAddresses.first().fullAddress!! else "Unknown address"
    }

    /**
     * Stores the time zone, DST start and end, current time and offset in the wizard.
     * updateTimeLocationOnHub later requires the time zone and current time, so this call has to
     * come first.
     */
    override fun getCalendar(location: Location): Calendar {
        val timeSavings = daylightTimeSavingsApiRequester.getDaylightTimeSavings(GetDSTRequest(location.latitude, location.longitude))
        wizardRepository.currentWizard = wizardRepository.currentWizard.copy(
                timeZone = timeSavings.timeZone,
                summerTimeDate = timeSavings.dateStart,
                winterTimeDate = timeSavings.dateEnd,
                currentTime = timeSavings.currentTime,
                timeZoneOffset = timeSavings.offset,
        )
        return dateHelper.getCalendar(timeSavings)
    }

    /**
     * When no userFlowData is stored, the activation status falls back to "not_activated".
     */
    override fun getUserFlowUiData(): UserFlowUiData {
        val userFlowData = wizardRepository.currentWizard.userFlowData
        return UserFlowUiData.fromSpecString(
                userName = wizardRepository.appUserName,
                hubSsid = wizardRepository.currentWizard.ssid,
                activationStatusString = ((userFlowData?.hubActivationStatus ?: "not_activated"))
        )
    }

    /**
     * Marks the unit live and sends latitude and longitude as strings; the serial is passed as is,
     * even when null. Status LOCATION_SET and the location are stored only after the update
     * succeeds.
     */
    override fun updateLocationOnSphere(location: Location) {
        val request = UpdateUnitDeviceRequest(
                unit = UnitDevice(isLive = true),
                id = wizardRepository.currentWizard.serial,
                location = TimeLocation(location.latitude.toString(), location.longitude.toString())
        )
        unitApiRequester.updateUnitDevice(request)
        wizardRepository.currentWizard = wizardRepository.currentWizard.copy(
                status = WizardStatus.LOCATION_SET,
                deviceLatLng = location,
        )
    }

    /**
     * Sends the app user's preferred name with a newly generated transaction id. The user returned
     * by the hub becomes the wizard's user, which strongUser reads later.
     */
    override fun updateAdminOnHub() {
        val wizardDto = WizardAdminDataDto(wizardRepository.appUserPreferredName, TXIDGenerator().generate())
        val socketUser = wirelessSocketRequester.updateAdmin(wizardDto)
        wizardRepository.currentWizard = wizardRepository.currentWizard.copy(user = socketUser.toWizardUser())
    }

    /**
     * Maps the stored user's number, name and code to the request's id, name and email fields.
     */
    override fun updateAdminOnSphere() {
        val request = PostUnitAdminRequest(
                unitDeviceId = strongSerial,
                user = UnitUser(id = strongUser.number, name = strongUser.name, email = strongUser.code)
        )
        unitUserApiRequester.postUnitAdmin(request)
    }

    /**
     * Stores the new request's id and status spec, plus the activation status, with a missing
     * activation treated as NOT_ACTIVATED; getUserFlowUiData reads this data.
     */
    override fun sendUserRequestOnSphere() {
        val response = UserRequestsApiRequester.createUserRequest(strongSerial)
        wizardRepository.currentWizard = wizardRepository.currentWizard.copy(userFlowData = UserFlowData(
                userRequestId = response.userRequest.id,
                hubActivationStatus = (response.userRequest.unitDevice.activation ?: HubActivationStatus.NOT_ACTIVATED).status,
                userRequestStatus = response.userRequest.status.spec
        ))
    }

    /**
     * timeZone and currentTime are required and throw IllegalArgumentException when null. The DST
     * dates and the offset are optional and pass through as null. The time zone string is
     * converted to a Double by dateHelper before sending.
     */
    override fun updateTimeLocationOnHub() {
        val deviceLocation = wizardRepository.currentWizard
        val lat = deviceLocation.deviceLatLng.latitude
        val lng = deviceLocation.deviceLatLng.longitude
        val timeZone = dateHelper.timeZoneToDouble(requireNotNull(deviceLocation.timeZone) { "timeZone must be not null" })
        val summerTimeDate = deviceLocation.summerTimeDate?.let { dateHelper.getDateFromStr(it) }
        val winterTimeDate = deviceLocation.winterTimeDate?.let { dateHelper.getDateFromStr(it) }
        val currentTime = dateHelper.getDateFromStr(requireNotNull(deviceLocation.currentTime) { "currentTime must be not null" })
        val GMT = deviceLocation.timeZoneOffset?.toLong()
        val timeLocation = WizardTimeDto(timeZone, summerTimeDate, winterTimeDate, currentTime, GMT)

        val requestModel = SetGeolocationRequest(lat, lng, timeLocation)
        geolocationRequester.setGeolocation(requestModel)
    }

    /**
     * Blocks until the sign-in completable finishes; blockingAwait rethrows any error it emits.
     */
    override fun signInToHub() {
        authInteractor.getSignInToHubCompletable(strongSerial).blockingAwait()
    }

    /**
     * Passes the unit device list to EventProcessing first. The serial becomes the current hub
     * only for an admin wizard or when exactly one hub is listed afterwards.
     */
    override fun syncWizardDataWithSphereAndSetCurrentHub() {
        EventProcessing.processResponse(unitApiRequester.getUnitDevicesList())
        if (wizardRepository.currentWizard.isAdminWizard || hubRepository.getHubList().size == 1) {
            hubRepository.setCurrentMezzo(strongSerial).blockingAwait()
        }
    }

    override fun addTrustedWifiOnSphere() {
        val currentSSID = NetworkHelper.getCurrentSSID()
        // Skips a blank SSID and the device's own setup networks, judged by prefix, ignoring case
        // here.
        if (currentSSID.isNotBlank() && !currentSSID.startsWith("My-Mezzo_", ignoreCase = true) && !currentSSID.startsWith("HI-LINK_", ignoreCase = true) && !currentSSID.startsWith("Nessbp", ignoreCase = true))  {
            wifiInteractor.addTrustedWifi(currentSSID).blockingAwait()
            log("TrustedWifi: $currentSSID was added")
        } else {
            log("TrustedWifi: $currentSSID wasn't added")
        }
    }

    /**
     * Blocks on one sync of the listed data types, with the two leading booleans passed as given.
     * Afterwards the hub flagged current gets its last sync time set and saved; if no hub is
     * current, nothing is stamped.
     */
    override fun runSyncAll() {
        SyncManager.sync(
            true,
            false,
            SyncDataType.EVENTS,
            SyncDataType.HUB_USERS,
            SyncDataType.ZWAVE,
            SyncDataType.WIRELESS,
            SyncDataType.TIMERS,
            SyncDataType.VIRTUAL_SWITCHES,
            SyncDataType.ABOUT,
            SyncDataType.LIGHT,
            SyncDataType.DEVICES_STATE,
            SyncDataType.WIRELESS_BATTERIES_ARM_STATUSES_AUXES_STATUSES,
            SyncDataType.TRUSTED_WIFIS
        ).toCompletable().blockingAwait()
        hubRepository.getHubList().firstOrNull{it.isCurrent}?.apply {
            lastSyncTimeInMillis = timeProvider.getEpochMilliseconds()
            updateDb()
        }
    }

    override fun updateDeviceLocation(location: Location) {
        wizardRepository.currentWizard = wizardRepository.currentWizard.copy(deviceLatLng = location)
    }

    /**
     * Replaces the current wizard wholesale, without the checks that initWizardWithData runs.
     */
    override fun restoreWizard(wizard: Wizard) {
        wizardRepository.currentWizard = wizard
    }

    override fun deleteWizard() {
        wizardRepository.deleteWizardFromDb()
    }

    /**
     * The factory default is sent first, while the device link is still open. Only then are the
     * bound network and the client dropped. Home Wi-Fi data is cleared and the flow goes back to
     * WIRED.
     */
    override fun resetHub() {
        pOrequester.setPo(ProgramOption.FactoryDefault, FactoryDefaultType.ALL.value, true)
        NetworkHelper.disconnectFromBoundedNetwork()
        Client.getInstance().disconnect()
        wizardRepository.currentWizard = wizardRepository.currentWizard.copy(
                homeWifiSsid = null,
                homeWifiPassword = null,
                flowType = Wizard.WizardFlow.WIRED,
        )
    }

    /**
     * Uses the static UnitDeviceApiRequester rather than the injected unitApiRequester, and maps
     * the result to the feature's ProvisionStatus.
     */
    override fun checkProvisionStatus(): ProvisionStatus {
        return UnitDeviceApiRequester.checkWizardProvisionStatus(strongSerial).result.toFeatureProvisionStatus()
    }

    /**
     * Reads the admin already on the hub and sets the status to UNIT_DEVICE_CREATED in a single
     * copy.
     */
    override fun provisionWizardUpdateAdminAndStatus() {
        wizardRepository.currentWizard = wizardRepository.currentWizard.copy(
                user = wirelessSocketRequester.getAdmin().toWizardUser(),
                status = WizardStatus.UNIT_DEVICE_CREATED,
        )
    }

    /**
     * Throws a localized error when no user is stored; otherwise sends the user's code with the
     * serial.
     */
    override fun provisionWizardSignIn() {
        val user = wizardRepository.currentWizard.user
                ?: error(stringProvider.getString(com.fenletor.android.mezzo.R.string.wizard_string_provision_admin_is_missing_error))
        UnitDeviceApiRequester.signInProvision(strongSerial, user.code)
    }

    override fun updateWizardType(type: Wizard.WizardFlow) {
        wizardRepository.currentWizard = wizardRepository.currentWizard.copy(flowType = type)
    }

    /**
     * Only MEZZO and NESS_CENTRAL_GEN2 accept home Wi-Fi settings. MEZZO gets a router-mode
     * request with the default network mode and dcp set to 1. Gen2 gets router settings, then a
     * router reboot program option, and the 5 GHz choice is saved in preferences.
     */
    override fun updateHomeWifiData(wifiSsid: String, wifiPassword: String, is5g: Boolean) {
        when(wizardRepository.currentWizard.deviceType) {
            WizardDeviceType.MEZZO -> {
                val mode = ChangeRouterModeRequest(
                    ssid = wifiSsid,
                    pass = wifiPassword,
                    mode = NetworkMode.Default.code,
                    dcp = 1
                )
                pOrequester.setRouterSettings(mode)
            }
            WizardDeviceType.NESS_CENTRAL_GEN2 -> {
                pOrequester.setRouterSettingsForNCGen2(ssid = wifiSsid, password = wifiPassword)
                pOrequester.setPo(ProgramOption.Reboot, PoResetRouter.ROUTER.rawValue)
                preferences.edit {
                    putBoolean("PREF_KEY_WIZARD_IS_WIFI_5G", is5g)
                }
            }
            WizardDeviceType.UNKNOWN,
            WizardDeviceType.NESS_CENTRAL -> error("Unsupported device type for change router mode")
        }
        // The home Wi-Fi is stored only after the device accepted the settings. Then the bound
        // device network and the client connection are dropped.
        wizardRepository.currentWizard = wizardRepository.currentWizard.copy(
                homeWifiSsid = wifiSsid,
                homeWifiPassword = wifiPassword
        )

        NetworkHelper.disconnectFromBoundedNetwork()

        Client.getInstance().disconnect()
    }

    override fun updateWizardProvisionStatus(isProvisioned: Boolean) {
        wizardRepository.currentWizard = wizardRepository.currentWizard.copy(isProvisioned = isProvisioned)
    }

    /**
     * Hands the current wizard to UserRequestService as enqueued work.
     */
    override fun startUserRequestService() {
        UserRequestService.enqueueWork(appContext, wizardRepository.currentWizard)
    }

    /**
     * Runs in this order: restore the approved wizard, sync and pick the current hub, then delete
     * the stored wizard. The sync step reads strongSerial, so the restored wizard needs a serial.
     * Sign-in runs only when exactly one hub is listed.
     */
    override fun onRequestApproved(wizard: Wizard) {
        restoreWizard(wizard)
        syncWizardDataWithSphereAndSetCurrentHub()
        deleteWizard()
        if (hubRepository.getHubList().size == 1) {
            signInToHub()
        }
    }

    /**
     * Throws MezzoAppRequiredError when the app configuration is Smartlink and the serial maps to
     * a Ness Central or Gen2 type.
     */
    override fun checkIsDeviceValid() {
        val isSmartlink = appConfiguration.getGuiConfiguration().appConfiguration.isSmartlink
        val isNessCentral = NessDeviceTypeHelperImpl.getNessDeviceType(strongSerial).isNessCentralOrNessCentralGen2()
        if (isSmartlink && isNessCentral) {
            throw MezzoAppRequiredError()
        }
    }

    /**
     * An UNKNOWN device type throws. A missing config, feature block or flag counts as false.
     */
    private fun isConnectionDataOnSphereAvailable(serial: String): Boolean {
        val targetType = when(NessDeviceTypeHelperImpl.getNessDeviceType(serial)) {
            HubNessDeviceType.AU_NESS,
            HubNessDeviceType.NESS_TEST,
            HubNessDeviceType.SMARTLINK,
            HubNessDeviceType.LENDLEASE,
            HubNessDeviceType.USA_NESS -> AppConfigDeviceType.MEZZO
            HubNessDeviceType.NESS_CENTRAL -> AppConfigDeviceType.NESS_CENTRAL
            HubNessDeviceType.NESS_CENTRAL_GEN2 -> AppConfigDeviceType.NESS_CENTRAL_GEN2
            HubNessDeviceType.UNKNOWN -> error("Invalid Device Type")
        }
        return appConfigUseCase.getConfigByType(targetType)?.featureFlags?.androidFeatures?.isIpAndPortOnFactoryAvailable ?: false
    }

    /**
     * Checks in this order and throws on the first hit: an added hub with this SSID, one with this
     * serial, a non-admin wizard with this SSID, then one with this serial. A null serial skips
     * both serial checks. Admin wizards are never rejected, which matches getWizardForRestore
     * returning only admin wizards.
     */
    private fun checkIsDeviceNew(deviceSsid: String, deviceSerial: String?) {
        val deviceList = hubRepository.getHubList()
        val wizards = wizardRepository.wizards
        deviceList.firstOrNull { it.ssid == deviceSsid }?.apply {
            throwError(R.string.new_wizard_error_device_already_setup, deviceSsid)
        }
        deviceSerial?.let { serial ->
            deviceList.firstOrNull { it.serial == serial }?.apply {
                throwError(R.string.new_wizard_error_device_with_serial_already_setup, deviceSerial)
            }
        }
        wizards.firstOrNull { it.ssid == deviceSsid && !it.isAdminWizard }?.apply {
            throwError(R.string.new_wizard_error_request_sent_error, deviceSsid)
        }
        deviceSerial?.let { serial ->
            wizards.firstOrNull { it.serial == serial && !it.isAdminWizard }?.apply {
                throwError(R.string.new_wizard_error_request_sent_error, deviceSerial)
            }
        }
    }

    /**
     * Returns Nothing, so a call inside an apply block ends the check by throwing.
     */
    private fun throwError(idRes: Int, arg: String): Nothing {
        error(stringProvider.getString(idRes, arg))
    }
}
