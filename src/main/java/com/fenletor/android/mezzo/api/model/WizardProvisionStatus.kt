package com.fenletor.android.mezzo.api.model

import com.fenletor.android.mezzo.api.utils.Deserializer
import com.fenletor.mezzo.wizard.enums.ProvisionStatus

/**
 * Whether a hub was provisioned at the factory and is waiting for its owner to sign in.
 */
enum class WizardProvisionStatus(val spec: String) {
    NOT_PROVISIONED("not_provisioned"),
    PROVISIONED("provisioned"),
    SIGNED_IN("signed_in");

    fun toFeatureProvisionStatus(): ProvisionStatus = ProvisionStatus.valueOf(name)

    companion object : Deserializer<WizardProvisionStatus> {
        override fun getBySpec(spec: String): WizardProvisionStatus =
            entries.firstOrNull { it.spec == spec } ?: NOT_PROVISIONED
    }
}
