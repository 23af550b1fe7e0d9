/*
 * Lists band titles and networks from SelectHomeWifiState together in one RecyclerView of
 * TextViews. Binding branches on the item's type: a network shows its SSID in normal weight and
 * can be tapped, while a title shows its band's label in bold and has no click listener. The
 * private DIFF callback decides item identity when a new list is submitted.
 */
package com.fenletor.mezzo.wizard.ui.adapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenletor.mezzo.wizard.R
import com.fenletor.mezzo.wizard.viewModels.SelectHomeWifiState.BaseWiFiState

/** The Wi-Fi networks the hub can join, under a title for each band; a network is picked by a tap. */
class WifiListAdapter(
    private val onWifiClick: (BaseWiFiState.RealWiFi) -> Unit,
) : ListAdapter<BaseWiFiState, WifiListAdapter.ViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.simple_list_item, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is BaseWiFiState.RealWiFi -> {
                holder.text.text = item.ssid
                // Rows are recycled between titles and networks, so weight and listener are set on
                // every bind rather than left over from the last item.
                holder.text.setTypeface(null, Typeface.NORMAL)
                holder.text.setOnClickListener { onWifiClick(item) }
            }
            is BaseWiFiState.Title -> {
                // Any Title other than FiveGhzTitle gets the 2.4 GHz label.
                holder.text.setText(
                    if (item == BaseWiFiState.Title.FiveGhzTitle) R.string.new_wizard_wifi_5ghz
                    else R.string.new_wizard_wifi_2_4ghz
                )
                holder.text.setTypeface(null, Typeface.BOLD)
                holder.text.setOnClickListener(null)
            }
        }
    }

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<BaseWiFiState>() {
            // Two items are the same when they share a class and, for networks, an SSID; titles
            // match by class alone. Contents compare the same way, so a network whose other fields
            // change keeps its old row.
            override fun areItemsTheSame(old: BaseWiFiState, new: BaseWiFiState) =
                old.javaClass == new.javaClass &&
                    (old !is BaseWiFiState.RealWiFi || old.ssid == (new as BaseWiFiState.RealWiFi).ssid)
            override fun areContentsTheSame(old: BaseWiFiState, new: BaseWiFiState) = areItemsTheSame(old, new)
        }
    }
}
