package com.fenletor.android.mezzo.access.restriction

import com.fenletor.android.mezzo.api.request.HubActivationStatus
import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.single
import com.fenletor.android.mezzo.utils.switchThread
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.util.Optional
import kotlin.properties.Delegates

object RestrictionState: ILoggable {

    @JvmStatic
    val restrictables = mutableSetOf<Restrictable>()

    /**
     * Gets and sets the current restriction
     * If restriction type is changed all restrictables would be notified
     */
    @JvmStatic
    var restriction: RestrictionType by Delegates.observable(RestrictionType.NONE) { _, old, new ->
        log("Restriction changed from: ${old.name} to ${new.name}")
        // Runs on every assignment, even when the value does not change, so restrictables can
        // receive the same type again.
        restrictables.forEach { it.onRestriction(new) }
    }

    /**
     * Checks current Mezzo and depending on activation level sets appropriate restriction
     * @see RestrictionType
     * @see Restrictable
     * @param onMezzoRestriction - invoked when the restriction is set to HUB
     */
    fun changeRestrictionState(onMezzoRestriction: (() -> Unit)? = null) {
        // Wrapped in Optional because an RxJava Single cannot emit null, and there may be no
        // current Mezzo.
        single { Optional.ofNullable(Mezzo.current) }
            .switchThread()
            .subscribeBy(
                onError = { log("Can't get current Mezzo", it) },
                onSuccess = { optional ->
                    val mezzo = optional.orElse(null)
                    // change restriction state depending on current Mezzo and its activation
                    val newRestriction = when {
                        mezzo == null -> RestrictionType.HUB
                        // A Mezzo that exists but is not ACTIVATED yields CLOUD rather than HUB.
                        mezzo.activation != HubActivationStatus.ACTIVATED -> RestrictionType.CLOUD
                        else -> RestrictionType.NONE
                    }
                    restriction = newRestriction
                    if (newRestriction == RestrictionType.HUB) {
                        // Invoked after restrictables were notified. It is never invoked on error
                        // or for CLOUD or NONE.
                        onMezzoRestriction?.invoke()
                    }
                })
    }

}
