/*
 * Settings row that starts a full sync when clicked and shows the time of the hub's last sync as
 * its hint, refreshed on every hub emission.
 */
package com.fenletor.android.mezzo.mvp.view.view.settings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvp.view.activity.base.BaseConnectionActivity
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.switchThread
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class SynchroniseSettingsItem(context: Context, attrs: AttributeSet) : SimpleSettingsItem(context, attrs, true) {
    override fun getTitle(): Int = R.string.settings_mezzo_sync_title
    override fun getHint(): Int = R.string.na
    override fun getIcon(): Int = R.drawable.ic_menu_sync_all

    init {
        subscribeToLastSyncDate()
    }

    override fun onClick(v: View?) {
        runSync()
    }

    private fun runSync() {
        // Only a BaseConnectionActivity can run the sync; in any other context a click does
        // nothing.
        if (context is BaseConnectionActivity) {
            (context as BaseConnectionActivity).runSyncAll()
        }
    }

    private fun subscribeToLastSyncDate() {
        HubManager.hubObservable.map {
            // An empty hub, or one with no last sync time, falls through to the "not available"
            // string.
            it.orElse(null)?.lastSyncTimeInMillis?.let {
                //формат - 13-01-2020 02:43 PM
                val dateFormat = SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US)
                // Uses the device's default time zone and the US locale, so the AM/PM marker is in
                // English whatever the device language.
                dateFormat.timeZone = TimeZone.getDefault()
                dateFormat.format(Date(it))
            }
                ?: context.getString(R.string.na)
        }.switchThread(ioThread, mainThread).autoSubscribe(onNext = {
            setHint(it)
        })
    }

}
