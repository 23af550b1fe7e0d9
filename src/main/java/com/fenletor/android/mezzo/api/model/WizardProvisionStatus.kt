package com.fenletor.android.mezzo.api.model

import com.fenletor.android.mezzo.api.utils.Deserializer
import com.fenletor.mezzo.wizard.enums.ProvisionStatus

/**
 * What the cloud knows of a hub when its wizard starts, as its API names it; the wizard's
 * [ProvisionStatus] has the same entries.
 */
enum class WizardProvisionStatus(val spec: String) {
    PROVISION_ADMIN("provision_admin"),
    NO_UNIT_DEVICE("no_unit_device"),
    SPHERE_USER_EXIST("sphere_user_exist"),
    EMPTY("empty"),
    NO_FACTORY_UNIT_DEVICE("no_factory_unit_device");

    fun toFeatureProvisionStatus(): ProvisionStatus = ProvisionStatus.valueOf(name)

    companion object : Deserializer<WizardProvisionStatus> {
        override fun getBySpec(spec: String): WizardProvisionStatus =
            entries.firstOrNull { it.spec == spec } ?: EMPTY
    }
}
