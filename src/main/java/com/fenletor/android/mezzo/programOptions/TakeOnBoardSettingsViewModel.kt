/*
 * Adds no members of its own; all behaviour comes from ProgramOptionsViewModel, which receives the
 * three constructor dependencies unchanged.
 */
package com.fenletor.android.mezzo.programOptions

import kotlinx.coroutines.CoroutineDispatcher

internal class TakeOnBoardSettingsViewModel(
    repository: ProgramOptionsRepository,
    dispatcher: CoroutineDispatcher,
    connectionMonitor: ProgramOptionsConnectionMonitor,
) : ProgramOptionsViewModel(repository, dispatcher, connectionMonitor)
