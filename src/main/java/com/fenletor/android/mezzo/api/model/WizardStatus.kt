/*
 * Maps the cloud's wizard status strings to entries, and converts to and from the wizard feature's
 * status by entry name.
 */
package com.fenletor.android.mezzo.api.model

import com.fenletor.android.mezzo.api.utils.Deserializer
import com.fenletor.mezzo.wizard.enums.WizardStatus as FeatureWizardStatus

/**
 * How far the admin's set-up wizard of a hub has got on the cloud.
 */
enum class WizardStatus(val spec: String) {
    UNIT_DEVICE_CREATED("unit_device_created"),
    LOCATION_SET("location_set"),
    UNIT_ADMIN_CREATED("unit_admin_created");

    companion object : Deserializer<WizardStatus> {
        /**
         * A string that no entry matches throws IllegalArgumentException instead of falling back
         * to a default.
         */
        override fun getBySpec(spec: String): WizardStatus =
            entries.firstOrNull { it.spec == spec } ?: throw IllegalArgumentException("Unknown wizard status: $spec")

        /**
         * valueOf throws IllegalArgumentException if the feature status has a name that no entry
         * here has.
         */
        fun fromFeatureWizardStatus(status: FeatureWizardStatus): WizardStatus = valueOf(status.name)
    }

    fun toFeatureWizardStatus(): FeatureWizardStatus = FeatureWizardStatus.valueOf(name)
}
