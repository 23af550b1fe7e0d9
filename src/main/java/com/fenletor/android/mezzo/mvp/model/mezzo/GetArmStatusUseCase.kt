/*
 * Reports and refreshes the current hub's arm state. The observable derives armStatuses from the
 * repository's current-hub stream. refreshAndGetArmStatus first sends the PO8702 group request
 * and, only after it completes, reads the armed flag from the repository.
 */
package com.fenletor.android.mezzo.mvp.model.mezzo

import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.model.utils.ArmStatuses
import com.fenletor.android.mezzo.mvp.model.mezzo.repository.IMezzoRepository
import com.fenletor.android.mezzo.utils.completable
import com.fenletor.android.mezzo.utils.single
import com.fenletor.mezzo.grouppoparser.GroupProgramOptionsEnum
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.Optional

class GetArmStatusUseCase(
    private val repository: IMezzoRepository,
    private val poSocketRequester: IPoSocketRequester
) {

    fun getArmStatusObservable(): Observable<Optional<ArmStatuses>> {
        return repository.getCurrentMezzoObservable()
            .map { mezzo -> Optional.ofNullable(mezzo.value?.armStatuses) }
    }

    fun refreshArmStatusCompletable(): Completable {
        return completable { poSocketRequester.getGroupPo(GroupProgramOptionsEnum.PO8702) }
    }

    fun refreshAndGetArmStatus(): Single<Boolean> {
        // andThen subscribes to the single only after the request completes; if the request fails,
        // that error ends the Single and the flag is never read.
        return refreshArmStatusCompletable()
            .andThen(single { getArmStatus() })
    }

    private fun getArmStatus(): Boolean {
        return repository.isCurrentHubArmed()
    }
}
