/*
 * Holds the wizard provision status Gson reads from key result.
 */
package com.fenletor.android.mezzo.api.response.json

import com.fenletor.android.mezzo.api.model.WizardProvisionStatus

data class CheckWizardJsonResponse(
                              val result: WizardProvisionStatus
        ) : BaseJsonResponse()
