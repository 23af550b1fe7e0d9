// Stand-in for the Croket library's crash manager (see com/fenletor/android/Croket.kt).
package com.fenletor.android.manager

import com.fenletor.android.reporter.Report

/** Fills in a report as it is made. */
interface ReportModifier {
    fun modify(builder: Report.ReportBuilder)
}

/** What shows Croket's question before a screen report. */
interface ICroketDialogView {
    fun showCroketDialog(okCallback: () -> Unit, cancelCallback: (() -> Unit)?)
}

object CrashCatcherManager {
    internal val modifiers = mutableListOf<ReportModifier>()

    fun registerReportModifier(modifier: ReportModifier) {
        modifiers.add(modifier)
    }
}
