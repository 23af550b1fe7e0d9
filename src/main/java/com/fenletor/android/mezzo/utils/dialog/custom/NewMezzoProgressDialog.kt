package com.fenletor.android.mezzo.utils.dialog.custom

/** The shared UI module's progress dialog, under the name some screens import it by. */
typealias NewMezzoProgressDialog = com.fenletor.mezzo.sharedAndroidUI.view.dialog.NewMezzoProgressDialog
