/*
 * A one-off effect that carries a string resource id to show as a message.
 */
package com.fenletor.android.mezzo.programOptions

import androidx.annotation.StringRes

sealed class ProgramOptionsEffect(@StringRes val messageRes: Int) {
    class ShowMessage(@StringRes messageRes: Int) : ProgramOptionsEffect(messageRes)
}
