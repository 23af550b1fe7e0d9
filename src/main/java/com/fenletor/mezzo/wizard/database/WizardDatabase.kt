package com.fenletor.mezzo.wizard.database

import com.fenletor.mezzo.wizard.dtos.Wizard

/** The stored wizards and the signed-in user's names. */
interface WizardDatabase {
    val appUserName: String
    val appUserPreferredName: String

    fun getWizards(): List<Wizard>

    /** Inserts or updates the wizard and gives it back with its stored id. */
    fun saveWizard(wizard: Wizard): Wizard

    fun deleteWizard(wizardId: Wizard.WizardId)
}
