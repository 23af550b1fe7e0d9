/*
 * The one-shot results the firmware upgrade screen reacts to: close, success, or failure with a
 * reason and the upgrade info known so far.
 */
package com.fenletor.mezzo.firmwareUpgrade

import com.fenletor.mezzo.firmwareUpgrade.dtos.FirmwareUpgradeInfo
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

sealed class FirmwareUpgradeEffect {
    data object Dismiss : FirmwareUpgradeEffect()
    data object UpgradeSuccess : FirmwareUpgradeEffect()

    /** The info holds what is known so far, so a retry starts from there. */
    class UpgradeFailure(
        val reason: Reason,
        val firmwareUpgradeInfo: FirmwareUpgradeInfo,
    ) : FirmwareUpgradeEffect() {
        /**
         * Each reason fixes its UiText message when it is constructed, so a caller picks a
         * subclass instead of passing text.
         */
        sealed class Reason(val message: UiText) {
            class DefaultError : Reason(UiText.StringResource(R.string.fw_upgrade_info_failure))
            class UpdateIsNotRequiredError :
                Reason(UiText.StringResource(R.string.fw_upgrade_upgrade_is_not_required))
        }
    }
}
