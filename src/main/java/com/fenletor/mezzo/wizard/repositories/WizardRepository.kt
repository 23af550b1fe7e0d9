package com.fenletor.mezzo.wizard.repositories

import com.fenletor.mezzo.wizard.dtos.Wizard

/** The wizard in progress, which is stored at each change so it can be continued later. */
interface WizardRepository {
    var currentWizard: Wizard
    val wizards: List<Wizard>
    val appUserName: String
    val appUserPreferredName: String
    fun deleteWizardFromDb()
}
