package com.fenletor.android.mezzo.api.request

import com.fenletor.android.mezzo.mvp.model.wizard.dto.WizardTimeDto

/** The hub's location and its time settings there. */
data class SetGeolocationRequest(val lat: Double, val lng: Double, val timeLocation: WizardTimeDto)
