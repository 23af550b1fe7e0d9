/*
 * Drives an arm-perimeter screen. On first attach it streams the perimeter device list to the
 * view, and after the first emission it checks once whether the perimeter can be armed. If it can,
 * arming starts, and countdown, arming and armed events go to the view; if not, the view is told
 * the perimeter is empty. Later list emissions only refresh the data. Every stream runs on the IO
 * thread and delivers on the main thread, and errors show the throwable's message.
 */
package com.fenletor.android.mezzo.mvp.presenter

import com.fenletor.android.mezzo.mvp.model.perimeter.dto.ArmPerimeterEventDto
import com.fenletor.android.mezzo.mvp.model.perimeter.interactor.IPerimeterInteractor
import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter
import com.fenletor.android.mezzo.mvp.view.iView.dblist.IArmPerimeterListView
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.getIoThread
import com.fenletor.android.mezzo.utils.getMainThread
import com.fenletor.android.mezzo.utils.switchThread

class ArmPerimeterPresenter(private val interactor: IPerimeterInteractor) :
    BaseMvpPresenter<IArmPerimeterListView>(), ILoggable {

    private var isPerimeterDevicesChecked = false

    /**
     * Disposes the base presenter's compositeDisposable. It is public so the owner can stop the
     * streams from outside.
     */
    fun dispose() {
        compositeDisposable.dispose()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        autoSubscribe(
            interactor.getPerimeterDevices().switchThread(getIoThread(), getMainThread()),
            onNext = {
                viewState.showData(it)
                if (!isPerimeterDevicesChecked) {
                    checkPerimeterDevices()
                }
            },
            onError = {
                viewState.showError(it.message ?: "")
            }
        )
    }

    private fun checkPerimeterDevices() {
        // Set before subscribing, so list emissions that arrive while the check is still pending
        // do not start a second check or a second arming run.
        isPerimeterDevicesChecked = true
        autoSubscribe(
            interactor.isCanBeArmed().switchThread(getIoThread(), getMainThread()),
            onSuccess = {
                if (!it) {
                    viewState.notifyEmptyPerimeter()
                } else {
                    startArmPerimeter()
                }
            },
            onError = {
                viewState.showError(it.message ?: "")
            }
        )
    }

    /**
     * Starts arming the perimeter and reports the countdown, arming progress and result to the view.
     */
    private fun startArmPerimeter() {
        // The countdown is set up with the interactor's delay before the arming stream is
        // subscribed, so the first CountDown update reaches a view that already knows the total.
        viewState.initCountdown(interactor.getArmDelayInSeconds())
        autoSubscribe(
            interactor.startArmPerimeter().switchThread(getIoThread(), getMainThread()),
            onNext = {
                when (it) {
                    is ArmPerimeterEventDto.CountDown -> viewState.updateCountdown(it.secondsRemains)
                    is ArmPerimeterEventDto.Arming -> viewState.onArming()
                    is ArmPerimeterEventDto.Armed -> viewState.armingSuccess()
                }
            },
            onError = {
                viewState.armingFailed(it.message)
            }
        )
    }
}
