/*
 * Reports whether an admin exists and a possibly null wizard status.
 */
package com.fenletor.android.mezzo.api.response.json

import com.fenletor.android.mezzo.api.model.WizardStatus

class AdminExistsJsonResponse(
        val isExist: Boolean,
        val wizardStatus: WizardStatus?
): BaseJsonResponse()
