/*
 * Builds a BaseListAdapter from three parts: a diff callback for plain strings, an inflater that
 * creates a row, and a binder that fills a row with one SSID.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.menu

import android.view.LayoutInflater
import androidx.recyclerview.widget.DiffUtil
import com.fenletor.android.mezzo.databinding.WifiListItemBinding
import com.fenletor.android.mezzo.mvp.view.adapter.BaseListAdapter

/** The scanned Wi-Fi networks of SelectWifiFragment, one row an SSID; a tap hands the SSID to onClick. */
class Adapter(onClick: (String) -> Unit) : BaseListAdapter<String, WifiListItemBinding>(
    object : DiffUtil.ItemCallback<String>() {
        /**
         * Identity and contents use the same equality test, so two equal SSIDs count as the same
         * unchanged row.
         */
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem
        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem
    },
    { parent -> WifiListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false) },
    { binding, ssid ->
        binding.ssid.text = ssid
        // The listener captures the SSID bound here, so it is set in the binder, where that SSID
        // is known, rather than in the inflater.
        binding.root.setOnClickListener { onClick(ssid) }
    }
)
