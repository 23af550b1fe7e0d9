package com.fenletor.android.mezzo.wizard

import com.fenletor.android.mezzo.model.Wizard
import kotlinx.coroutines.flow.Flow

/** The stored hub set-up wizards as the hub list sees them. */
interface WizardRepository {
    val wizardList: List<Wizard>
    fun fetchWizards(): Flow<List<Wizard>>
    fun getWizardById(id: Long): Wizard?
    fun deleteWizard(wizard: Wizard)
    fun deleteWizardByRequestId(requestId: String)
}
