package com.fenletor.android.mezzo.mvp.model.perimeter.dto

/** The steps of arming the perimeter after the exit delay. */
sealed class ArmPerimeterEventDto {
    class CountDown(val secondsRemains: Int) : ArmPerimeterEventDto()
    object Arming : ArmPerimeterEventDto()
    object Armed : ArmPerimeterEventDto()
}
