/*
 * Shows cursor rows as backup entries, each with its creation time and a restore button. Each bind
 * reads one row into a BinaryBackupInfo and wires the button to report that backup's id through
 * restoreClickListener. That listener must be set before any row is clicked.
 */
package com.fenletor.android.mezzo.mvp.view.adapter

import android.content.Context
import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.ListRowBinaryBackupBinding
import com.fenletor.android.mezzo.model.BinaryBackupInfo
import com.fenletor.android.mezzo.mvp.view.adapter.deviceList.CursorViewHolder
import java.text.SimpleDateFormat
import java.util.Locale

class CloudBackupsRecyclerViewAdapter(context: Context, cursor: Cursor?) : CursorRecyclerViewAdapter<CloudBackupsRecyclerViewAdapter.ViewHolder>(context, cursor) {
    companion object {
        /**
         * Uses a twelve-hour clock with a day-period marker, so in an English locale 14:05 shows
         * as "02:05 PM" and then "02:05 pm" after lowercasing.
         */
        private const val BACKUP_DATE_FORMAT_STRING = "yyyy-MM-dd hh:mm a"
        /**
         * Every adapter instance shares this formatter, and it keeps the default locale that was
         * in effect when the class loaded.
         */
        private val dateFormat : SimpleDateFormat = SimpleDateFormat(BACKUP_DATE_FORMAT_STRING, Locale.getDefault())
    }

    lateinit var restoreClickListener: RestoreClickListener

    interface RestoreClickListener {
        fun restoreClicked(backupId: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val rowView: View = LayoutInflater.from(parent.context).inflate(
                R.layout.list_row_binary_backup,
                parent,
                false)
        return ViewHolder(rowView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, cursor: Cursor?) {
        val binding = viewHolder!!.binding
        val binaryBackupInfo = BinaryBackupInfo.fromCursor(cursor, BinaryBackupInfo::class.java)
        binding.title.text = dateFormat
                .format(binaryBackupInfo.createdAt)
                .lowercase(Locale.getDefault())
        binding.img.setImageResource(R.drawable.ic_backup)
        // The listener captures this bind's backup, so rebinding a recycled holder replaces it
        // with the new row's id.
        binding.restoreButton.setOnClickListener {
            restoreClickListener.restoreClicked(
                    binaryBackupInfo.backupId.toInt()
            )
        }
    }

    inner class ViewHolder(itemView: View) : CursorViewHolder(itemView, this@CloudBackupsRecyclerViewAdapter) {
        internal var binding: ListRowBinaryBackupBinding

        init {
            // Throws if the inflated row is not a data binding layout.
            binding = requireNotNull(DataBindingUtil.bind(itemView))
        }
    }
}
