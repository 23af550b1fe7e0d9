/*
 * Alarm-reporting subtype of ProgramOptionsViewModel with no members of its own; it forwards its
 * constructor arguments to the base class.
 */
package com.fenletor.android.mezzo.programOptions

import kotlinx.coroutines.CoroutineDispatcher

internal class AlarmReportingViewModel(
    repository: ProgramOptionsRepository,
    dispatcher: CoroutineDispatcher,
    connectionMonitor: ProgramOptionsConnectionMonitor
) : ProgramOptionsViewModel(repository, dispatcher, connectionMonitor)
