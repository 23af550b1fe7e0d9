/*
 * Keeps the virtual switches screen in step with a stream of switches, which it subscribes to on
 * first view attach and pushes to the view on each emission. It also toggles one switch over the
 * socket requester and runs a manual sync whose outcome reaches the view state. A toggle changes
 * the model object before the request goes out. It reports progress and results through two
 * callbacks from the caller, not through the view state.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.virtual.switches

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.api.requester.virtual.switches.IVirtualSwitchesSocketRequester
import com.fenletor.android.mezzo.devicesList.useCase.ObserveVirtualSwitchUseCase
import com.fenletor.android.mezzo.model.VirtualSwitch
import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.completable
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.switchThread
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.grouppoparser.GroupProgramOptionsEnum
import io.reactivex.rxjava3.core.Completable

class VirtualSwitchesPresenter(
        private val virtualSwitchesSocketRequester: IVirtualSwitchesSocketRequester,
        private val poSocketRequester: IPoSocketRequester,
        private val observeVirtualSwitchUseCase: ObserveVirtualSwitchUseCase,
        private val hubProvider: HubProvider) : BaseMvpPresenter<VirtualSwitchesView>(), ILoggable {

    override fun onFirstViewAttach() {
        subscribeToSwitches()
    }

    internal fun setSwitch(vs: VirtualSwitch, showProgressAnimation: (shouldBeOff: Boolean) -> Unit, showSwitchingChanges: (isOff: Boolean) -> Unit) {
        // The target state is the inverse of the current one, e.g. a switch with isOff = true is
        // asked to turn on, so shouldBeOff = false.
        val shouldBeOff = vs.isOff.not()
        autoSubscribe(
                completable {
                    showProgressAnimation(shouldBeOff)
                }.switchThread(mainThread, ioThread).andThen(completable {
                    // The model is set to the target state inside this step, so vs already holds
                    // the requested value while the request is in flight.
                    virtualSwitchesSocketRequester.setVirtualSwitch(vs.apply { isOff = shouldBeOff }.number, shouldBeOff)
                }).observeOn(mainThread),
                onComplete = {
                    showSwitchingChanges(shouldBeOff)
                },
                onError = {
                    log("Could not set virtual switch state", it)
                    // Revert the local state so the UI matches the hub again
                    showSwitchingChanges(vs.isOff.not().apply {
                        // vs.isOff holds shouldBeOff here, so negating it restores the prior
                        // value; in the example above isOff goes back to true and the callback
                        // receives true.
                        vs.isOff = this
                    })
                })
    }

    internal fun syncSwitches() {
        autoSubscribe(getVsSyncCompletable().switchThread(ioThread, mainThread), {
            // Progress is hidden on both success and failure; failure also shows a string resource
            // error.
            viewState.hideProgress()
        }, {
            log("Sync failed", it)
            viewState.hideProgress()
            viewState.showError(R.string.switches_sync_failed)
        })
    }

    private fun subscribeToSwitches() {
        autoSubscribe(observeVirtualSwitchUseCase.observeVirtualSwitches().switchThread(ioThread, mainThread), {
            // Each emitted list replaces the view's whole data set.
            viewState.changeDataSet(it)
        }, onError = {
            log("Could not retrieve virtual switches from DB or display them", it)
        })
    }

    // Non-Ness-Central hubs only sync the switches; otherwise a failed sync is ignored and PO8702 is requested too
    private fun getVsSyncCompletable(): Completable {
        // Comparing with false also sends a null hub to the else branch, so with no hub a failed
        // sync is swallowed and PO8702 is still requested.
        return if (hubProvider.hub?.isNessCentral == false) {
            Completable.fromCallable {
                virtualSwitchesSocketRequester.syncVirtualSwitches()
            }
        } else {
            Completable.fromCallable {
                virtualSwitchesSocketRequester.syncVirtualSwitches()
            }.doOnError {
                log("Sync Auxes error", it)
            }.onErrorComplete().andThen(completable {
                poSocketRequester.getGroupPo(GroupProgramOptionsEnum.PO8702)
            })
        }
    }

}
