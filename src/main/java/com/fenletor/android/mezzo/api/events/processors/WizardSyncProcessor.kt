/*
 * Syncs stored Wizard rows with the Wizard list in a WizardSyncResponse, where the patches are
 * Wizards themselves. Stored and incoming wizards pair by equal serial, and each pair merges
 * through fromPatch. Rows are keyed by Long id under the wizard content URI.
 */
package com.fenletor.android.mezzo.api.events.processors

import android.net.Uri
import com.fenletor.android.mezzo.api.events.processors.base.SyncByPatchProcessor
import com.fenletor.android.mezzo.api.response.WizardSyncResponse
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.Wizard

class WizardSyncProcessor : SyncByPatchProcessor<Wizard, Wizard, Long, WizardSyncResponse>() {

  override fun useHardMerge(): Boolean {
    return false
  }

  override fun getPatchList(response: WizardSyncResponse): MutableList<Wizard> {
    return response.wizards
  }

  override fun patchModel(model: Wizard, patch: Wizard): Wizard {
    return model.fromPatch(patch)
  }

  override fun getId(entity: Wizard): Long {
    return entity.id;
  }

  override fun getEntityUri(): Uri = MezzoContentProvider.CONTENT_URI_WIZARD

  override fun getEntityClass(): Class<Wizard> = Wizard::class.java

  override fun compare(model: Wizard, patch: Wizard): Boolean {
    return model.serial == patch.serial
  }

  /**
   * The incoming Wizard itself serves as the built model, whereas UserRequestSyncProcessor returns
   * null here.
   */
  override fun buildModel(patch: Wizard): Wizard? = patch
}
