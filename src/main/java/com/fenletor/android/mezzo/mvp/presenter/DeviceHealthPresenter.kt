/*
 * Presents device health. On first attach it streams device statuses from the diagnostic
 * interactor into the view. Diagnose runs a check for one device number and shows progress from
 * subscription until the check completes or fails. Work runs on the IO thread and results come
 * back on the main thread. A list error shows a fixed message, while a diagnose error shows the
 * throwable's message or a fallback.
 */
package com.fenletor.android.mezzo.mvp.presenter

import com.fenletor.android.mezzo.mvp.model.diagnostic.interactor.IDeviceDiagnosticInteractor
import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter
import com.fenletor.android.mezzo.mvp.view.iView.IDeviceHealthView
import com.fenletor.android.mezzo.utils.getIoThread
import com.fenletor.android.mezzo.utils.getMainThread
import com.fenletor.android.mezzo.utils.switchThread
import moxy.InjectViewState
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@InjectViewState
class DeviceHealthPresenter :
    BaseMvpPresenter<IDeviceHealthView>(), KoinComponent {

    /**
     * Resolved lazily from Koin on its first use, which is onFirstViewAttach or diagnose.
     */
    private val interactor by inject<IDeviceDiagnosticInteractor>()


    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        autoSubscribe(
            interactor.getDeviceStatuses().switchThread(getIoThread(), getMainThread()),
            onNext = {
                viewState.setDevices(it)
            },
            onError = {
                viewState.showError("Failed to get device list")
            }
        )
    }

    fun diagnose(deviceNumber: Long) {
        autoSubscribe(
            interactor.diagnose(deviceNumber).switchThread(getIoThread(), getMainThread())
                .doOnSubscribe {
                    // Progress starts when the diagnose request is subscribed and stops on
                    // completion or error.
                    viewState.startProgress()
                },
            onComplete = {
                viewState.stopProgress()
            },
            onError = {
                viewState.stopProgress()
                viewState.showError(it.message ?: "Failed to diagnose device")
            }
        )
    }
}
