/*
 * A closed set of screen actions. Most carry no data; RowRefresh and Edit name one option by its
 * number.
 */
package com.fenletor.android.mezzo.programOptions

sealed class ProgramOptionsAction {
    data object InitialLoad : ProgramOptionsAction()
    data object PullRefresh : ProgramOptionsAction()
    data object RetryCollection : ProgramOptionsAction()
    data class RowRefresh(val number: Int) : ProgramOptionsAction()
    /** A null value clears the option. */
    data class Edit(val number: Int, val value: String?) : ProgramOptionsAction()
    data object Reset : ProgramOptionsAction()
    data object Defaults : ProgramOptionsAction()
    data object Submit : ProgramOptionsAction()
    data object ContinueInterrupted : ProgramOptionsAction()
    data object Foregrounded : ProgramOptionsAction()
}
