/*
 * Shows a list of virtual switches, each row with a number, an icon and a tappable on/off image.
 * The adapter hands each row's switch to its view holder, which paints the row and wires the tap
 * to the injected makeApiRequest callback. That callback receives two result handlers from the
 * holder: a failure handler that shows the drawable from getSwitchGifDrawable, and a success
 * handler that swaps in a static on or off image.
 */
package com.fenletor.android.mezzo.mvp.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.ItemVirtualDeviceBinding
import com.fenletor.android.mezzo.graphics.getSwitchGifDrawable
import com.fenletor.android.mezzo.model.VirtualSwitch
import com.fenletor.android.mezzo.utils.interfaces.HubProvider

/**
 * getItemCount and onBindViewHolder read switches directly, so a newly assigned list appears only
 * after the adapter is notified.
 */
class VirtualSwitchesAdapter(
    var switches: List<VirtualSwitch>,
    private val makeApiRequest: (VirtualSwitch, onFailure: (Boolean) -> Unit, onNext: (Boolean) -> Unit) -> Unit,
    private val hubProvider: HubProvider,
) : RecyclerView.Adapter<VirtualSwitchesAdapter.VirtualSwitchesViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): VirtualSwitchesViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return VirtualSwitchesViewHolder(ItemVirtualDeviceBinding.inflate(inflater))
    }

    override fun onBindViewHolder(
        holder: VirtualSwitchesAdapter.VirtualSwitchesViewHolder,
        position: Int
    ) = holder.bind(switches[position])

    override fun getItemCount(): Int = switches.size

    inner class VirtualSwitchesViewHolder(private val binding: ItemVirtualDeviceBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(virtualSwitch: VirtualSwitch) {
            with(binding) {
                val icon =
                    if (hubProvider.hub?.isNessCentral == true){
                        R.drawable.ic_aux_device
                    } else {
                        R.drawable.ic_virtual_switch
                    }

                iconImageView.setImageResource(icon)
                textView.text = virtualSwitch.number.toString()

                val isOn = virtualSwitch.isOff

                // A true isOff flag on the model shows switch_off, and false shows switch_on.
                changeSwitchImage(isOn)

                // The listener is set again on every bind, so a recycled holder always sends the
                // switch it currently shows.
                switchImageView.setOnClickListener {
                    makeApiRequest(
                        virtualSwitch,
                        {
                            switchImageView.setImageDrawable(
                                getSwitchGifDrawable(
                                    !it,
                                    root.context.resources,
                                )
                            )
                        },
                        { changeSwitchImage(it) },
                    )
                }
            }
        }

        /**
         * True picks switch_off and false picks switch_on.
         */
        private fun changeSwitchImage(isOff: Boolean) {
            val drawableRes = if (isOff) R.drawable.switch_off else R.drawable.switch_on
            binding.switchImageView.setImageResource(drawableRes)
        }
    }
}
