/*
 * Presenter for the home network settings screen, which keeps a pending router mode and Wi-Fi
 * security choice that starts from stored program options. Option streams and user picks both
 * re-compare the pending choice with the stored values and report to the view through
 * settingsChanged. checkRouterModeNewData validates the entered SSID and password and asks the
 * view for confirmation. changeRouterMode then sends one ChangeRouterModeRequest, disconnects the
 * client and reconnects after a fixed delay.
 */
package com.fenletor.android.mezzo.mvp.presenter.menu

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.connection.ClientFacade
import com.fenletor.android.mezzo.api.connection.ConnectionCommand
import com.fenletor.android.mezzo.api.request.ChangeRouterModeRequest
import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.mvi.useCase.addDevice.GetProgramOptionUseCase
import com.fenletor.android.mezzo.mvp.model.menu.HomeWifiSecurity
import com.fenletor.android.mezzo.mvp.model.menu.NetworkMode
import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter
import com.fenletor.android.mezzo.mvp.view.iView.menu.MyNetworkSettingsView
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.ITimer
import com.fenletor.android.mezzo.utils.completable
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption
import com.fenletor.android.mezzo.utils.single
import com.fenletor.android.mezzo.utils.switchThread
import com.fenletor.android.mezzo.utils.toCompletable
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.kotlin.addTo
import java.util.concurrent.TimeUnit
import moxy.InjectViewState

/**
 * Pending selection lives in mRouterMode and mSecurity, and each change or emission re-sends both
 * to the view together with a flag telling whether they match the stored options.
 */
@InjectViewState
class MyNetworkSettingsPresenter(
    private val timer: ITimer,
    private val prOpRequester: IPoSocketRequester,
    private val getProgramOptionUseCase: GetProgramOptionUseCase
) : BaseMvpPresenter<MyNetworkSettingsView>(), ILoggable {

    companion object {
        /**
         * 3 minutes, or 180000 ms, to wait after a successful change before hiding progress and
         * reconnecting.
         */
        private val DELAY_REBOOT_MEZZO = TimeUnit.MINUTES.toMillis(3)
        /**
         * Used as the security code forced for access point mode, and also as the fallback router
         * mode code in getCurrentMode.
         */
        private const val DEFAULT_SECURITY = 3
    }

    /**
     * Null when the stored router mode code is not accepted by NetworkMode.getByCode.
     */
    private var mRouterMode: NetworkMode?
    private var mPassword: String
    /**
     * Pending security, which choseRouterMode and choseWifiSecurity overwrite and the option
     * streams do not.
     */
    private var mSecurity: HomeWifiSecurity

    /**
     * Reads the stored options once at construction, and an unknown mode code is logged and leaves
     * mRouterMode null instead of failing the presenter.
     */
    init {
        mRouterMode = try {
            NetworkMode.getByCode(getCurrentMode())
        } catch (e: IllegalArgumentException) {
            log("Unknown router mode code: ${getCurrentMode()}", e)
            null
        }

        mPassword = ""
        mSecurity = HomeWifiSecurity.getByCode(getCurrentSecurity())
    }

    /**
     * Falls back to an empty string when the option holds no value.
     */
    val currentHomeWifi get() = ProgramOption.HomeSsid.get() ?: ""

    val currentHomePassword get() = ProgramOption.HomePassword.get() ?: ""

    private fun getCurrentMode() = ProgramOption.RouterMode.get() ?: DEFAULT_SECURITY

    private fun getCurrentSecurity() = ProgramOption.HomeProtection.get() ?: 0

    /**
     * The three option streams and the router mode subscription start on the first view attach, so
     * the view receives the current values at once.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        subscribeToHomeWiFi()
        subscribeToHomePassword()
        subscribeToRouterMode()
        subscribeToWifiSecurity()
    }

    /**
     * Access point mode forces security code 3, and other modes keep the pending security; for
     * example, with stored mode 1 and security 2, picking mode 1 yields security 2 and a no-change
     * flag of true.
     */
    fun choseRouterMode(routerMode: NetworkMode) {
        val security = if (routerMode == NetworkMode.Ap) {
            DEFAULT_SECURITY
        } else {
            mSecurity.code
        }

        val dataNoChanged = routerMode.code == getCurrentMode() && security == getCurrentSecurity()
        mRouterMode = routerMode
        mSecurity = HomeWifiSecurity.getByCode(security)
        viewState.settingsChanged(dataNoChanged, mRouterMode, mSecurity)
    }

    /**
     * The no-change flag is false while no router mode is pending, even if the security matches
     * the stored one.
     */
    fun choseWifiSecurity(security: HomeWifiSecurity) {
        val dataNoChanged = security.code == getCurrentSecurity()
                && mRouterMode != null && mRouterMode!!.code == getCurrentMode()
        mSecurity = security
        viewState.settingsChanged(dataNoChanged, mRouterMode, mSecurity)
    }

    /**
     * Checks run in a fixed order and stop at the first message: mode code 3 is rejected, then
     * codes 1 and 2 need an SSID, then the password rule; for example, mode 1 with AUTO security
     * gets the incompatible settings message.
     */
    fun checkRouterModeNewData(homeWifi: String, homePassword: String) {
        if (mRouterMode != null && mRouterMode!!.code == 3) {
            viewState.showMessage(R.string.router_settings_error_router_mode_not_selected)
            return
        }

        if (mRouterMode != null && (mRouterMode!!.code == 2 || mRouterMode!!.code == 1)) {
            if (homeWifi.isEmpty()) {
                viewState.showMessage(R.string.my_network_empty_home_wifi)
                return
            }
        }

        if ((mRouterMode != null && mRouterMode!!.code == 2) || mSecurity != HomeWifiSecurity.AUTO) {
            if (isPasswordRequired() && homePassword.isEmpty()) {
                viewState.showMessage(R.string.my_network_empty_wifi_security)
                return
            }

            viewState.showConfirmDialog(homeWifi, homePassword)
        } else {
            viewState.showMessage(R.string.my_network_incompatible_network_settings)
        }
    }

    fun onConfirmationCancel() {
        viewState.dismissConfirmationDialog()
    }

    /**
     * Does nothing but show a message when no mode is pending; otherwise the request uses the
     * pending security, not a freshly read one.
     */
    fun changeRouterMode(homeWifi: String, homePassword: String) {
        mRouterMode
                ?.also {
                    viewState.dismissConfirmationDialog()

                    val newModeCompletable = getNetworkModeCompletable(homeWifi, homePassword, mSecurity, it)

                    // The progress dialog is shown on the main thread before the request runs on
                    // the I/O thread, and the results return to the main thread.
                    completable { viewState.showProgressDialog(true) }
                        .switchThread(mainThread, ioThread)
                        .andThen(newModeCompletable)
                        .observeOn(mainThread)
                        .autoSubscribe(
                            onComplete = {
                                ClientFacade.addCommand(ConnectionCommand.DISCONNECT)
                                timer.start(viewState, DELAY_REBOOT_MEZZO) {
                                    // Runs only after the reboot delay, so the progress dialog
                                    // stays up for the whole wait.
                                    viewState.showProgressDialog(false)
                                    ClientFacade.addCommand(ConnectionCommand.CONNECT)
                                }
                            },
                            onError = {
                                log("Could not set new router mode", it)
                                viewState.showProgressDialog(false)
                                viewState.showSetRouterModeErrorWindow()
                            }
                        )
                }
                ?: let {
                    // Reached only when mRouterMode is null, for example after an unknown stored
                    // mode code.
                    log("Router mode is null")
                    viewState.showMessage(R.string.router_settings_error_router_mode_not_selected)
                }
    }

    /**
     * True also while mRouterMode is null.
     */
    fun isSsidRequired() = mRouterMode != NetworkMode.Ap

    /**
     * A password is needed only outside access point mode and for security other than WEP_OPEN and
     * NONE.
     */
    fun isPasswordRequired() =
        mRouterMode != NetworkMode.Ap && mSecurity != HomeWifiSecurity.WEP_OPEN && mSecurity != HomeWifiSecurity.NONE

    private fun subscribeToRouterMode() {
        // Unlike the other subscriptions, this one is added to compositeDisposable by hand.
        getProgramOptionUseCase.subscribeToRouterMode(onNext = { onRouterModeChanged(it) },
                onError = { log("Error while get router mode") })
                .addTo(compositeDisposable)
    }

    private fun subscribeToHomeWiFi() {
        getProgramOptionUseCase.getProgramOptionObservable(ProgramOption.HomeSsid)
                .switchThread(ioThread, mainThread)
                .autoSubscribe(onNext = { viewState.setHomeWifi(it) },
                        onError = { log("Error while get home wifi ssid") })
    }

    private fun subscribeToHomePassword() {
        // Each emitted password is kept in mPassword as well as shown.
        getProgramOptionUseCase.getProgramOptionObservable(ProgramOption.HomePassword)
                .switchThread(ioThread, mainThread)
                .autoSubscribe(onNext = {
                    mPassword = it
                    viewState.setHomeWifiPassword(it)
                },
                        onError = { log("Error while get home wifi password") })
    }

    private fun subscribeToWifiSecurity() {
        getProgramOptionUseCase.getProgramOptionObservable(ProgramOption.HomeProtection)
                .switchThread(ioThread, mainThread)
                .autoSubscribe(onNext = { onSecurityChanged(it) },
                        onError = { log("Error while get home wifi security") })
    }

    private fun onSecurityChanged(security: Int?) {
        // The pending security is compared with the emitted value. The pending security itself is
        // left unchanged.
        val dataNoChanged = mRouterMode != null && mRouterMode!!.code == getCurrentMode()
                && security != null && mSecurity.code == security
        // Sent on every emission, so the view refreshes even when nothing differs.
        viewState.settingsChanged(dataNoChanged, mRouterMode, mSecurity)
    }

    /**
     * Compares the pending mode with the emitted code, but compares security with the stored
     * option instead of an emitted value.
     */
    private fun onRouterModeChanged(routerMode: Int) {
        val dataNoChanged = mRouterMode != null && mRouterMode!!.code == routerMode
                && mSecurity.code == getCurrentSecurity()
         viewState.settingsChanged(dataNoChanged, mRouterMode, mSecurity)
    }

    /**
     * Wraps setRouterSettings in a single and drops its value, so callers see only completion or
     * error.
     */
    private fun getNetworkModeCompletable(ssid: String,
                                          pass: String,
                                          protection: HomeWifiSecurity?,
                                          networkMode: NetworkMode) = single {
        // Access point mode sends no home network ssid, password or protection
        val isAp = networkMode == NetworkMode.Ap
        // Access point mode sends no protection; other modes fall back to 3 when protection is
        // null.
        val protocolNumber = if (isAp) {
            null
        } else {
            protection?.code ?: DEFAULT_SECURITY
        }
        ChangeRouterModeRequest(if (isAp) null else ssid, if (isAp) null else pass, protocolNumber, networkMode.code)
                .let(prOpRequester::setRouterSettings)
    }.toCompletable()
}
