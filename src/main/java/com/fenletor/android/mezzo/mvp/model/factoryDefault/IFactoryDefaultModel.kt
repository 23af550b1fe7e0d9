package com.fenletor.android.mezzo.mvp.model.factoryDefault

import com.fenletor.mezzo_core.firmware.FactoryDefaultType
import io.reactivex.rxjava3.core.Completable

/** Factory-default resets of the hub (by program option) and of its data on the cloud. */
interface IFactoryDefaultModel {
    fun resetByType(type: FactoryDefaultType): Completable
    fun resetAllCloud(): Completable
    fun resetUsersCloud(): Completable
    fun resetEnergyOnCloud(): Completable
    fun resetWirelessDevicesOnCloud(): Completable
    fun resetZWaveDevicesOnCloud(): Completable
    fun resetScenesOnCloud(): Completable
}
