package com.fenletor.mezzo.wizard.repositories

import com.fenletor.mezzo.wizard.database.WizardDatabase
import com.fenletor.mezzo.wizard.dtos.Wizard

class WizardRepositoryImpl(private val database: WizardDatabase) : WizardRepository {

    private var wizard: Wizard? = null

    /**
     * Before a wizard starts, a blank one: the wizard screens can open and show an unknown device.
     * It is stored only once it names its hub, so a step that changes it first leaves no nameless row.
     */
    override var currentWizard: Wizard
        get() = wizard ?: Wizard(ssid = "")
        set(value) {
            wizard = if (value.ssid.isEmpty() && value.serial == null) value else database.saveWizard(value)
        }

    override val wizards: List<Wizard>
        get() = database.getWizards()

    override val appUserName: String
        get() = database.appUserName

    override val appUserPreferredName: String
        get() = database.appUserPreferredName

    /** The finished wizard stays current in memory: the steps after it still read its serial. */
    override fun deleteWizardFromDb() {
        wizard?.let { database.deleteWizard(it.wizardId) }
    }
}
