// Stand-in for the maker's crash reporter library Croket (com.fenletor.android.Croket), which no
// registry serves: only the members the app calls. It keeps its reports in memory and the last
// log text it read, and asks for a screen report through the activity's ICroketDialogView.
package com.fenletor.android

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Process
import com.fenletor.android.manager.CrashCatcherManager
import com.fenletor.android.manager.ICroketDialogView
import com.fenletor.android.reporter.Report
import java.io.ByteArrayOutputStream

object Croket {

    /** Every report made since [initialize], oldest first. */
    val reports: MutableList<Report> = mutableListOf()

    private var loggerEnabled = false
    private var lastLogText = ""

    /**
     * Catches the process's uncaught exceptions as reports, then hands them on to the previous
     * handler. With [loggerEnabled] each report carries the process log.
     */
    fun initialize(application: Application, loggerEnabled: Boolean) {
        this.loggerEnabled = loggerEnabled
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            addReport(Report.ReportBuilder().setDescription(throwable.stackTraceToString()))
            previous?.uncaughtException(thread, throwable)
        }
    }

    /**
     * Asks the user, through the activity's dialog, whether to report the current screen; on yes a
     * report with its screenshot and UI category is kept.
     */
    fun startManualImageReport(activity: Activity) {
        val dialogView = activity as? ICroketDialogView ?: return
        val category = (activity as? ICroketContext)?.connectedCategory?.issueUICategoryId
        val view = activity.window.decorView
        dialogView.showCroketDialog({
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val png = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            addReport(Report.ReportBuilder().setDescription("Manual report").setImage(png.toByteArray()).setUiCategoryId(category))
        }, null)
    }

    /** The log text read for the last report, or read now when there is none yet. */
    fun getLastLogText(): String {
        if (lastLogText.isEmpty()) lastLogText = readLog()
        return lastLogText
    }

    private fun addReport(builder: Report.ReportBuilder) {
        CrashCatcherManager.modifiers.forEach { it.modify(builder) }
        lastLogText = readLog()
        synchronized(reports) { reports.add(builder.setLog(lastLogText).build()) }
    }

    private fun readLog(): String = if (!loggerEnabled) "" else try {
        ProcessBuilder("logcat", "-d", "-t", "500", "--pid=${Process.myPid()}").redirectErrorStream(true)
            .start().inputStream.bufferedReader().readText()
    } catch (e: Exception) {
        ""
    }
}
