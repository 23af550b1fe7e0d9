/*
 * Reconciles stored Wizard rows with the single user request in a UserRequestResponse. A Wizard
 * matches when its serial equals the request's unit device serial number. A matched Wizard takes
 * the request's unit device data unless the status is "APPROVED". Rows come from the wizard
 * content URI and are keyed by their Long id.
 */
package com.fenletor.android.mezzo.api.events.processors

import android.net.Uri
import com.fenletor.android.mezzo.api.events.processors.base.SyncByPatchProcessor
import com.fenletor.android.mezzo.api.response.UserRequestResponse
import com.fenletor.android.mezzo.api.response.json.userRequests.UserRequestsJsonResponse
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.Wizard

class UserRequestSyncProcessor : SyncByPatchProcessor<Wizard, UserRequestsJsonResponse.UserRequest, Long, UserRequestResponse>() {

  override fun useHardMerge(): Boolean {
    return false
  }

  override fun getPatchList(response: UserRequestResponse): MutableList<UserRequestsJsonResponse.UserRequest> {
    // Wraps the one request in a mutable list so the list-based hooks see a single patch.
    return mutableListOf(response.userRequest);
  }

  override fun patchModel(model: Wizard, patch: UserRequestsJsonResponse.UserRequest): Wizard {
    // This is an exact, case-sensitive string check. An approved request leaves the model
    // untouched, but the model is still returned.
    if(patch.status != "APPROVED"){
      model.fromUnitDevice(patch.unitDevice)
    }
    return model;
  }

  override fun getId(entity: Wizard): Long {
    return entity.id;
  }

  override fun getEntityUri(): Uri = MezzoContentProvider.CONTENT_URI_WIZARD

  override fun getEntityClass(): Class<Wizard> = Wizard::class.java

  override fun compare(model: Wizard, patch: UserRequestsJsonResponse.UserRequest): Boolean {
    return model.serial == patch.unitDevice.serialNumber
  }

  override fun buildModel(patch: UserRequestsJsonResponse.UserRequest): Wizard? {
    return null;
  }

}
