package com.fenletor.android.mezzo.mvp.model.wizard.dto

/** The admin the set-up wizard writes to the hub: the user's name and the code to sign in with. */
data class WizardAdminDataDto(val name: String, val code: String)
