/*
 * Immutable snapshot the dialog renders; each null field leaves that view unchanged.
 */
package com.fenletor.mezzo.firmwareUpgrade

import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

class FirmwareUpgradeState(
    val title: UiText? = null,
    val message: UiText? = null,
    val progress: Int? = null,
    val attempt: Int? = null,
)
