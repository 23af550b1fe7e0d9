/*
 * Sets a program option through the program-options requester and then calls saveValue on the
 * result of setPo; forceDirect defaults to false.
 */
package com.fenletor.android.mezzo.mvi.useCase.addDevice

import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption

class SetProgramOptionUseCase(private val prOpRequester: IPoSocketRequester) {

    fun <T : Any> setProgramOption(po: ProgramOption<T>, value: T, forceDirect: Boolean = false) {
        prOpRequester.setPo(po, value, forceDirect)
            .saveValue()
    }
}
