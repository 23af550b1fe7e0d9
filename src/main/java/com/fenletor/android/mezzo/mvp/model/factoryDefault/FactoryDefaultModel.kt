/*
 * Resets a hub to factory defaults through a program option and clears cloud-side data: all data,
 * users, energy, wireless devices, Z-Wave devices and scenes. Each request is wrapped in a
 * Completable that makes its call on subscription. Most cloud resets log and swallow their errors,
 * so a caller can chain them and one failure does not stop the rest. The energy reset and the hub
 * reset pass errors on, except for the Gen2 timeout case.
 */
package com.fenletor.android.mezzo.mvp.model.factoryDefault

import com.fenletor.android.mezzo.api.exception.ProgramOptionSetTimeoutException
import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IResetApiRequester
import com.fenletor.android.mezzo.useCases.scenes.DeleteScenesOnSphereUseCase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption
import com.fenletor.mezzo_core.firmware.FactoryDefaultType
import io.reactivex.rxjava3.core.Completable

class FactoryDefaultModel(
    private val prOpRequester: IPoSocketRequester,
    private val resetApiRequester: IResetApiRequester,
    private val deleteScenesOnSphereUseCase: DeleteScenesOnSphereUseCase,
    private val hubProvider: HubProvider
) : IFactoryDefaultModel, ILoggable {
    override fun resetByType(
        type: FactoryDefaultType
    ): Completable {
        // The hub type is checked only when an error arrives. With no hub or no type, every error
        // passes to the subscriber.
        return Completable.fromCallable {
            prOpRequester.setPo(ProgramOption.FactoryDefault, type.value)
        }.onErrorComplete {
            // On a Ness Central Gen2 hub a set timeout counts as success
            when {
                (hubProvider.hub?.type?.isNessCentralGen2() == true) -> {
                    // On a Gen2 hub, any other exception still fails the reset.
                    it is ProgramOptionSetTimeoutException
                }
                else -> false
            }
        }
    }

    override fun resetAllCloud(): Completable {
        return Completable.fromCallable { resetApiRequester.resetAll() }
            .onErrorComplete {
                log("Reset all on cloud failed", it)
                // Returning true after logging completes the stream instead of failing it.
                true
            }
    }

    override fun resetUsersCloud(): Completable {
        return Completable.fromCallable { resetApiRequester.resetUsers() }
            .onErrorComplete {
                log("Reset users on cloud failed", it)
                true
            }
    }

    override fun resetEnergyOnCloud(): Completable {
        // Unlike the other cloud resets, failures here reach the subscriber.
        return Completable.fromCallable { resetApiRequester.resetEnergy() }
    }

    override fun resetWirelessDevicesOnCloud(): Completable {
        return Completable.fromCallable { resetApiRequester.resetWirelessDevices() }
            .onErrorComplete {
                log("Reset wireless on cloud failed", it)
                true
            }
    }

    override fun resetZWaveDevicesOnCloud(): Completable {
        return Completable.fromCallable { resetApiRequester.resetZWaveDevices() }
            .onErrorComplete {
                log("Reset z-wave on cloud failed", it)
                true
            }
    }

    override fun resetScenesOnCloud(): Completable {
        return Completable.fromCallable { deleteScenesOnSphereUseCase.deleteScenesOnSphere() }
            .onErrorComplete {
                log("Reset scenes on cloud failed", it)
                true
            }
    }
}
