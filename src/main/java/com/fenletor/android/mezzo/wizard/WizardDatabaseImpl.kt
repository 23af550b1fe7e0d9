/*
 * Serves both the wizard module's WizardDatabase, in its own Wizard DTOs, and the app's
 * WizardRepository, in the app's stored Wizard model, over the same wizard table reached through
 * its content URI. The DTO side converts with toFeatureWizard and fromFeatureWizard; the
 * repository side hands the model through.
 */
package com.fenletor.android.mezzo.wizard

import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.Wizard
import com.fenletor.android.mezzo.model.DbModel
import com.fenletor.android.mezzo.utils.database.DatabaseObserver
import com.fenletor.android.mezzo.utils.interfaces.UserProvider
import com.fenletor.mezzo.wizard.database.WizardDatabase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import com.fenletor.mezzo.wizard.dtos.Wizard as FeatureWizard

/** The stored hub set-up wizards, as the wizard module and the hub list see them. */
class WizardDatabaseImpl(
    private val userProvider: UserProvider,
    private val dispatcher: CoroutineDispatcher,
) : WizardDatabase, WizardRepository {

    /**
     * First and last name joined by a space with missing parts dropped: Ann with no last name
     * gives Ann; no user gives an empty string.
     */
    override val appUserName: String
        get() = userProvider.sphereUser?.let { listOfNotNull(it.firstName, it.lastName).joinToString(" ") }.orEmpty()

    override val appUserPreferredName: String
        get() = userProvider.sphereUser?.preferredName.orEmpty()

    override fun getWizards(): List<FeatureWizard> =
        cupboard.query(MezzoContentProvider.CONTENT_URI_WIZARD, Wizard::class.java).list().map { it.toFeatureWizard() }

    /**
     * Returns the row converted back after the write, so the caller sees the stored state.
     */
    override fun saveWizard(wizard: FeatureWizard): FeatureWizard =
        Wizard.fromFeatureWizard(wizard).apply { updateDb() }.toFeatureWizard()

    override fun deleteWizard(wizardId: FeatureWizard.WizardId) {
        // A wizard with no id was never stored, so nothing is deleted.
        wizardId.id?.let { cupboard.delete(MezzoContentProvider.CONTENT_URI_WIZARD, "_id = ?", it.toString()) }
    }

    override val wizardList: List<Wizard> get() = Wizard.list

    override fun fetchWizards(): Flow<List<Wizard>> =
        DatabaseObserver.observeEntity(Wizard::class.java, MezzoContentProvider.CONTENT_URI_WIZARD, dispatcher = dispatcher)

    override fun getWizardById(id: Long): Wizard? = DbModel.byId(MezzoContentProvider.CONTENT_URI_WIZARD, id, Wizard::class.java)

    override fun deleteWizard(wizard: Wizard) {
        wizard.delete()
    }

    override fun deleteWizardByRequestId(requestId: String) {
        // Removes every row with this request id, any number including none.
        cupboard.delete(MezzoContentProvider.CONTENT_URI_WIZARD, "user_request_id = ?", requestId)
    }
}
