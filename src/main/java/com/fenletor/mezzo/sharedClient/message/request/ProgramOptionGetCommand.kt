/*
 * Builds the program-option get request; its data is P, then the option number as four digits,
 * then E.
 */
package com.fenletor.mezzo.sharedClient.message.request

import com.fenletor.mezzo.sharedClient.message.request.programoption.ProgramOption

class ProgramOptionGetCommand(userAddress: Int,
                              private val programOption: ProgramOption)
    : Command(userAddress, HubCommandType.PROGRAM_OPTION_GET, "") {

    override fun getData(): String {
        return "P${formatProgramOptionCode(programOption.number)}E"
    }

    /**
     * Example: 7 gives 0007, while 12345 keeps only its last four digits, 2345.
     */
    private fun formatProgramOptionCode(code: Int): String = "0000$code".takeLast(4)
}
