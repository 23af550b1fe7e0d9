package com.fenletor.android.mezzo.mvp.model.perimeter.interactor

import com.fenletor.android.mezzo.mvp.model.perimeter.dto.ArmPerimeterEventDto
import com.fenletor.android.mezzo.mvp.model.perimeter.dto.PerimeterDeviceDto
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/** Home-mode arming: the detectors on the perimeter, and arming after the exit delay or at once. */
interface IPerimeterInteractor {
    fun getPerimeterDevices(): Observable<List<PerimeterDeviceDto>>
    /** True when at least one detector guards the perimeter. */
    fun isCanBeArmed(): Single<Boolean>
    fun getArmDelayInSeconds(): Int
    fun startArmPerimeter(): Observable<ArmPerimeterEventDto>
    fun armPerimeterImmediately(): Completable
}
