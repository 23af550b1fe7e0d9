/*
 * Moxy presenter for the main screen that picks the current hub and brings app state in line with
 * it. With no hub in HubManager it loads the hub list; with one it checks geofences and the hub
 * clock. Choosing a hub, whether by SSID or automatically when only one exists, stores it as
 * current, signs in to it by serial, then asks the view to sync everything and afterwards checks
 * geofences. All work runs through autoSubscribe, and errors are logged rather than shown to the
 * user.
 */
package com.fenletor.android.mezzo.mvp.presenter

import com.fenletor.android.mezzo.androidService.UserRequestService
import com.fenletor.android.mezzo.api.response.json.userRequests.UserRequestStatus
import com.fenletor.android.mezzo.appContext
import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.feature.geofences.domain.useCase.GeofenceSensitivitySettingsUseCase
import com.fenletor.android.mezzo.model.Geofence
import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.model.Wizard
import com.fenletor.android.mezzo.mvi.useCase.FixHubTimeUseCase
import com.fenletor.android.mezzo.mvp.model.auth.interactor.IAuthInteractor
import com.fenletor.android.mezzo.mvp.model.mezzo.interactor.IMezzoInteractor
import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter
import com.fenletor.android.mezzo.mvp.view.iView.MainView
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.completable
import com.fenletor.android.mezzo.utils.completableOn
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.single
import com.fenletor.android.mezzo.utils.switchThread
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import moxy.InjectViewState

@InjectViewState
class MainPresenter(private val mezzoInteractor: IMezzoInteractor,
private val authInteractor: IAuthInteractor,
                    private val geoUseCase: GeofenceSensitivitySettingsUseCase,
    private val fixDeviceTimeUseCase: FixHubTimeUseCase) : BaseMvpPresenter<MainView>(), ILoggable {

    /**
     * Delegates straight to the geofence use case with no thread switching, so it runs on the
     * caller's thread.
     */
    fun reactivateLocationMonitoring() {
        geoUseCase.reactivateLocationMonitoring()
    }

    /**
     * A null hub means none is selected yet, so the full load-and-select flow runs. Otherwise the
     * geofence and hub-time checks start as two separate subscriptions with no ordering between
     * them.
     */
    fun syncAppState() {
        if (HubManager.hub == null) {
            loadMezzos()
        } else {
            checkIsGeofencesExist()
            checkIsHubTimeCorrect()
        }
    }

    /**
     * Matches the stored hub list by exact SSID. If no hub matches, the exception thrown inside
     * concatMap becomes a stream error, so onError logs it and sign-in is never attempted.
     */
    fun syncDataWithSelectedMezzo(hubSsid: String) {
        autoSubscribe(mezzoInteractor.getMezzoList()
            .concatMap { hubList ->
                val selectedHub = hubList.find { hub ->
                    hub.ssid == hubSsid
                } ?: throw IllegalStateException("Device $hubSsid was not found")
                // andThen emits the hub only after setCurrentMezzo completes, so sign-in uses a
                // hub that is already current.
                mezzoInteractor.setCurrentMezzo(selectedHub)
                    .andThen(Single.just(selectedHub))
            }
            .subscribeOn(ioThread), onSuccess = {
                getAuthTokenWithUnitScopes(it.serial)
            }, onError = {
                log("Can't update current mezzo", it)
            })
    }

    /**
     * Reads every Wizard row from the database. Work is enqueued only for wizards whose status is
     * set and is neither APPROVED nor REJECTED; for example, a wizard with a null or APPROVED
     * status is skipped.
     */
    fun startUserRequestServiceIfNeeded() {
        autoSubscribe(single { cupboard.query(MezzoContentProvider.CONTENT_URI_WIZARD, Wizard::class.java).list() }
            .switchThread(from = ioThread), onSuccess = {
            it.forEach { wizard ->
                if (wizard.userWizardStatus != null
                    && wizard.userWizardStatus != UserRequestStatus.APPROVED
                    && wizard.userWizardStatus != UserRequestStatus.REJECTED) {
                    UserRequestService.enqueueWork(appContext, wizard)
                }
            }
        }, onError = {
            log("Could not receive Wizard list from DB", it)
        })
    }

    /**
     * Shows progress, then fetches hubs and branches on the count. Zero opens the add dialog,
     * exactly one is selected without asking, and two or more open the selection dialog with the
     * full list.
     */
    private fun loadMezzos() {
        autoSubscribe(completable { viewState.showProgress(true) }
            .switchThread(mainThread, ioThread)
            .andThen(mezzoInteractor.getMezzoList()), onSuccess = {
            if (it.isEmpty()) {
                runOn(mainThread) {
                    viewState.showProgress(false)
                    viewState.showAddMezzoDialog()
                }
            } else if (it.size == 1) {
                // Progress stays visible here; the sign-in step shows it again and hides it when
                // it terminates.
                syncDataWithSelectedMezzo(it.first())
            } else {
                runOn(mainThread) {
                    viewState.showProgress(false)
                    viewState.showSelectMezzoDialog(it)
                }
            }
        }, onError = {
            log("Can't set home WiFi SSID", it)
            runOn(mainThread) {
                // Hides progress on failure so the indicator does not stay up; no dialog follows.
                viewState.showProgress(false)
            }
        })
    }

    /**
     * Used when the Mezzo object is already at hand, so no SSID lookup is needed; sign-in starts
     * only on completion.
     */
    private fun syncDataWithSelectedMezzo(mezzo: Mezzo) {
        autoSubscribe(mezzoInteractor.setCurrentMezzo(mezzo)
            .subscribeOn(ioThread), onComplete = {
            getAuthTokenWithUnitScopes(mezzo.serial)
        }, onError = {
            log("Can't update current mezzo", it)
        })
    }

    /**
     * Shows progress on mainThread, requests the hub sign-in for this serial on ioThread, then
     * returns to mainThread. doAfterTerminate hides progress after both success and error.
     */
    private fun getAuthTokenWithUnitScopes(serialNumber: String) {
        autoSubscribe(
            completableOn(mainThread) { viewState.showProgress(true) }
                .observeOn(ioThread)
                .andThen(authInteractor.getSignInToHubCompletable(serialNumber))
                .observeOn(mainThread)
                .doAfterTerminate {
                    viewState.showProgress(false)
                }, onComplete = {
            viewState.syncAll {
                // Geofences are checked only once the view runs this callback from syncAll.
                checkIsGeofencesExist()
            }
        }, onError = {
            log("Can't get unit user access token", it)
        })
    }

    /**
     * Logs the names of all stored geofences. It asks the view to check location permissions only
     * when at least one exists; an empty table leads to nothing beyond the log.
     */
    private fun checkIsGeofencesExist() {
        autoSubscribe(single { cupboard.query(MezzoContentProvider.CONTENT_URI_GEOFENCES, Geofence::class.java).list() }
            .switchThread(), onSuccess = {
            log("Geofences loaded from DB:[${it.joinToString { geofence -> geofence.name }}] ")
            if (it.isNotEmpty()) {
                viewState.checkPermissionsForGeofences()
            }
        }, onError = {
            log("Can't check geofence existence", it)
        })
    }

    private fun checkIsHubTimeCorrect() {
        // Completable.fromCallable discards whatever fixHubTimeIfNecessary returns, so only
        // success or failure matters, and a failure is just logged.
        autoSubscribe(Completable.fromCallable {
            fixDeviceTimeUseCase.fixHubTimeIfNecessary()
        }.switchThread(ioThread, mainThread), onError = {
            log("Can't check or fix hub time", it)
        })
    }
}
