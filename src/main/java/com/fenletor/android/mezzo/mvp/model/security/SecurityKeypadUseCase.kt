package com.fenletor.android.mezzo.mvp.model.security

import com.fenletor.android.mezzo.api.requester.core.ICoreSocketRequester
import com.fenletor.android.mezzo.api.response.BaseResponse

/**
 * The security screen's keypad: a user code preceded by 'A' arms the hub, a code alone disarms it.
 */
class SecurityKeypadUseCase(private val coreSocketRequester: ICoreSocketRequester) {

    fun processCommand(command: String): BaseResponse =
        if (command.startsWith(ARM_PREFIX)) coreSocketRequester.arm(command.drop(1))
        else coreSocketRequester.disarm(command)

    companion object {
        private const val ARM_PREFIX = 'A'

        /** The command as it may be shown: without the arm prefix, each digit of the code hidden. */
        fun filterCommand(command: String): String = command.removePrefix(ARM_PREFIX.toString()).map { if (it.isDigit()) '*' else it }.joinToString("")
    }
}
