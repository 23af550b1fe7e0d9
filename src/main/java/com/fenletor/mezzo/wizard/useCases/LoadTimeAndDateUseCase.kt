/*
 * Asks the interactor for a Calendar at the given location and turns it into one display string.
 * The text uses the phone's default locale but the clock of the location's time zone.
 */
package com.fenletor.mezzo.wizard.useCases

import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.runWithContextAndCatch
import com.fenletor.mezzo.wizard.interactors.WizardInteractor
import kotlinx.coroutines.CoroutineDispatcher
import com.fenletor.mezzo.wizard.dtos.Location
import java.text.DateFormat

/** The local date and time at the hub's location, as the cloud's time-zone service gives it. */
class LoadTimeAndDateUseCase(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val wizardInteractor: WizardInteractor,
) {
    suspend fun getTimeDate(location: Location): Result<String> = runWithContextAndCatch(backgroundDispatcher) {
        val calendar = wizardInteractor.getCalendar(location)
        // This means a medium-length date and a short time, laid out by the default locale's
        // rules.
        DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).apply {
            // calendar.time is an absolute instant, so this zone alone decides the clock reading.
            // Without it the phone's own zone would be printed instead of the hub's.
            timeZone = calendar.timeZone
        }.format(calendar.time)
    }
}
