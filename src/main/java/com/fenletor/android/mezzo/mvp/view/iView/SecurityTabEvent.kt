package com.fenletor.android.mezzo.mvp.view.iView

import androidx.annotation.StringRes
import com.fenletor.android.mezzo.R

/** What the user does on the security tab. */
sealed class SecurityTabEvent {
    /** A command sent to the hub; errorRes is shown when it fails. */
    sealed class Command(@StringRes val errorRes: Int) : SecurityTabEvent()

    object Arm : SecurityTabEvent()
    object Disarm : SecurityTabEvent()
    object Panic : Command(R.string.common_panic_error)
    object Duress : Command(R.string.common_duress_error)
    object ArmPerimeterButtonClick : SecurityTabEvent()
    object ArmPerimeterItemClick : SecurityTabEvent()
    object EventsClick : SecurityTabEvent()
    object PanicButtonClick : SecurityTabEvent()
    object PanicItemClick : SecurityTabEvent()
    object CancelPanic : SecurityTabEvent()
    class OpenDevicesScreen(val navigation: () -> Unit) : SecurityTabEvent()
    class KeypadCommand(val command: String) : SecurityTabEvent()
}
