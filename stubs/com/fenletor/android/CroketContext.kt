// Stand-in for the Croket library's screen context (see Croket.kt): an activity connects itself
// with the UI category its reports are filed under.
package com.fenletor.android

import android.app.Activity

interface IIssueUICategoryIdentifiable {
    val issueUICategoryId: Int
}

interface ICroketContext {
    val connectedCategory: IIssueUICategoryIdentifiable?

    fun connectToCroket(activity: Activity, category: IIssueUICategoryIdentifiable)
}

fun croketContextImpl(): ICroketContext = object : ICroketContext {
    override var connectedCategory: IIssueUICategoryIdentifiable? = null

    override fun connectToCroket(activity: Activity, category: IIssueUICategoryIdentifiable) {
        connectedCategory = category
    }
}
