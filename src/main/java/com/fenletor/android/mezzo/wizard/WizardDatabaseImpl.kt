package com.fenletor.android.mezzo.wizard

import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.Wizard
import com.fenletor.android.mezzo.utils.interfaces.UserProvider
import com.fenletor.mezzo.wizard.database.WizardDatabase
import com.fenletor.mezzo.wizard.repositories.WizardRepository
import kotlinx.coroutines.CoroutineDispatcher
import com.fenletor.mezzo.wizard.dtos.Wizard as FeatureWizard

/** The stored hub set-up wizards, as the wizard module sees them, and the one being run. */
class WizardDatabaseImpl(
    private val userProvider: UserProvider,
    @Suppress("unused") private val dispatcher: CoroutineDispatcher,
) : WizardDatabase, WizardRepository {

    override lateinit var currentWizard: FeatureWizard

    override val wizards: List<FeatureWizard> get() = getWizards()

    override val appUserName: String
        get() = userProvider.sphereUser?.let { listOfNotNull(it.firstName, it.lastName).joinToString(" ") }.orEmpty()

    override val appUserPreferredName: String
        get() = userProvider.sphereUser?.preferredName.orEmpty()

    override fun getWizards(): List<FeatureWizard> =
        cupboard.query(MezzoContentProvider.CONTENT_URI_WIZARD, Wizard::class.java).list().map { it.toFeatureWizard() }

    override fun saveWizard(wizard: FeatureWizard): FeatureWizard =
        Wizard.fromFeatureWizard(wizard).apply { updateDb() }.toFeatureWizard()

    override fun deleteWizard(wizardId: FeatureWizard.WizardId) {
        wizardId.id?.let { cupboard.delete(MezzoContentProvider.CONTENT_URI_WIZARD, "_id = ?", it.toString()) }
    }

    override fun deleteWizardFromDb() {
        deleteWizard(currentWizard.wizardId)
    }
}
