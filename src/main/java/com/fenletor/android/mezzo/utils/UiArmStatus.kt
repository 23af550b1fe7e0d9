package com.fenletor.android.mezzo.utils

import com.fenletor.android.mezzo.model.utils.ArmStatuses
import com.fenletor.android.mezzo.utils.interfaces.HubProvider

/**
 * The arm state the arm/disarm panels show.
 */
enum class UiArmStatus {
    Disarmed,
    AreaOneArmed,
    AreaTwoArmed,
    PerimeterArmed,
    AllArmed,
}

/**
 * A Ness Central hub reports its areas and its home (perimeter) mode apart; any other hub is
 * either armed or not.
 */
fun ArmStatuses.toUiArmStatus(hubProvider: HubProvider): UiArmStatus {
    val isAreaHub = hubProvider.hub?.type?.isNessCentralOrNessCentralGen2() == true
    return when {
        isAreaOneArmed && isAreaTwoArmed -> UiArmStatus.AllArmed
        !isAreaHub && (isAreaOneArmed || isAreaTwoArmed || isHomeArmed) -> UiArmStatus.AllArmed
        isAreaOneArmed -> UiArmStatus.AreaOneArmed
        isAreaTwoArmed -> UiArmStatus.AreaTwoArmed
        isHomeArmed -> UiArmStatus.PerimeterArmed
        else -> UiArmStatus.Disarmed
    }
}
