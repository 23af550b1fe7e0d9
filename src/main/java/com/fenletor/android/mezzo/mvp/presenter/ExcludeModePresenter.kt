/*
 * Controls Z-Wave exclude mode and network maintenance commands for a screen. On first attach it
 * shows the hub's Z-Wave home id from the hub stream. It also fetches the id from the controller
 * in the background and stores it on the current hub. excludeOn proceeds only when the client is
 * online; it shows a dialog and waits for the exclude request. excludeOff cancels include or
 * exclude and is also called from onDestroy. The isExcludeOn flag lets an error that arrives after
 * excludeOff be logged without touching the dialog. Routing and network updates show progress
 * while their request runs.
 */
package com.fenletor.android.mezzo.mvp.presenter

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.connection.Client
import com.fenletor.android.mezzo.api.connection.ConnectionState
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.getStringBy
import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter
import com.fenletor.android.mezzo.mvp.view.iView.IExcludeView
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.completable
import com.fenletor.android.mezzo.utils.getIoThread
import com.fenletor.android.mezzo.utils.getMainThread
import com.fenletor.android.mezzo.utils.switchThread
import io.reactivex.rxjava3.core.Single

class ExcludeModePresenter(private val requester: IZwaveSocketRequester) :
        BaseMvpPresenter<IExcludeView>(), ILoggable {

    private var isExcludeOn = false

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        autoSubscribe(HubManager.getHubObservable()
                .switchThread(getIoThread(), getMainThread()), onNext = { mezzoOptional ->
            viewState.setZWaveHomeId(mezzoOptional.get().zwaveHomeId)
        })

        // Subscribed on the IO thread only. When there is no current hub the response is dropped.
        // Otherwise the hub gets the new id and is saved with updateDb, and errors are just
        // logged.
        autoSubscribe(Single.fromCallable { requester.getZWaveHomeId() }
                .subscribeOn(getIoThread()),
                { response -> HubManager.getHub()?.apply { zwaveHomeId = response.text; updateDb() } },
                { throwable -> log(msg = "Get zwave home id error", throwable = throwable) })
    }

    override fun onDestroy() {
        // Leaving the screen always sends the cancel request, so exclude mode is switched off even
        // if the user never turned it off.
        excludeOff()
        super.onDestroy()
    }

    fun excludeOn() {
        // When offline nothing is sent, no dialog appears and isExcludeOn keeps its previous
        // value.
        if (Client.getInstance().state != ConnectionState.ONLINE) {
            viewState.showMessage(getStringBy(R.string.exclude_error_hab_is_unavailable))
            return
        }
        isExcludeOn = true
        viewState.showExcludeOnDialog(getStringBy(R.string.exclude_mode_on_message))
        autoSubscribe(completable { requester.excludeModeOn() }
                .switchThread(getIoThread(), getMainThread()), {
            viewState.dismissExcludeStateDialog()
            viewState.showMessage(getStringBy(R.string.exclude_success))
        }, { throwable ->
            log(msg = "excludeOn onError. Is exclude: isExcludeOn", throwable = throwable)
            if (isExcludeOn) {
                viewState.dismissExcludeStateDialog()
                viewState.showMessage(throwable.message)
            }
        })
    }

    fun excludeOff() {
        isExcludeOn = false
        // Errors here are only logged and the view is not touched, which matters when this runs
        // from onDestroy.
        autoSubscribe(completable { requester.cancelIncludeExclude() }
                .switchThread(getIoThread(), getMainThread()), onError = { throwable -> log(msg = "excludeOff onError", throwable = throwable) })
    }

    fun networkRoutingUpdate() {
        // ALL_DEVICES_NUMBER makes the routing update cover every device. doOnTerminate hides
        // progress on both completion and error, and only errors reach the view as a message.
        autoSubscribe(completable { requester.nodeNeighborRoutingUpdate(ALL_DEVICES_NUMBER) }
                .switchThread(getIoThread(), getMainThread())
                .doOnSubscribe {
                    viewState.showProgress(R.string.new_devices_routing_update_started)
                }
                .doOnTerminate {
                    viewState.hideProgress()
                }, onError = { throwable ->
            log(msg = "networkRoutingUpdate onError", throwable = throwable)
            viewState.showMessage(throwable.message)
        })
    }

    fun networkUpdate() {
        autoSubscribe(completable { requester.networkUpdate() }
                .switchThread(getIoThread(), getMainThread())
                .doOnSubscribe {
                    viewState.showProgress(R.string.new_devices_include_controller_started)
                }
                .doOnTerminate {
                    viewState.hideProgress()
                },
                onError = { throwable ->
                    log(msg = "networkUpdate error", throwable = throwable)
                    viewState.showMessage(throwable.message)
                })
    }

    companion object {
        /** Device number parameter. FF means all devices */
        private const val ALL_DEVICES_NUMBER = 255L
    }
}
