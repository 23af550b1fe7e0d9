/*
 * Lists sensor scales as radio-style rows, keeps one row checked and reports each new choice to a
 * callback. On bind, checkedPosition decides which row appears checked. On a click, the previously
 * checked binding is found in buttons and unchecked, the clicked row is checked, then
 * checkedPosition is updated and the row's scale is passed to onButtonChecked.
 */
package com.fenletor.android.mezzo.scenes.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenletor.android.mezzo.databinding.ButtonRadioPickerBinding
import com.fenletor.android.mezzo.model.devices.zw.multilevelsensor.getScaleName
import com.fenletor.android.mezzo.scenes.model.SceneMultilevelSensor

class RadioButtonPickerAdapter(private val scales: List<SceneMultilevelSensor.Scale>,
                               private val onButtonChecked: (SceneMultilevelSensor.Scale) -> Unit) : RecyclerView.Adapter<RadioButtonPickerAdapter.ViewHolder>() {

    /**
     * A binding is appended on every bind. The click handler searches this list for the row that
     * is currently checked.
     */
    private val buttons: MutableList<ButtonRadioPickerBinding> = mutableListOf()

    /**
     * Starts at 0, so the first scale shows as checked until the user picks another.
     */
    private var checkedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated without a parent, so the inflater does not apply the layout params from the
        // row's XML root.
        return ViewHolder(ButtonRadioPickerBinding.inflate(LayoutInflater.from(parent.context)))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(holder.binding) {
            radioButton.isChecked = position == checkedPosition
            val scale = scales[position]
            buttons += this@with
            // The lambda captures this bind's position and scale, so a click reports the scale the
            // row showed when it was last bound.
            holder.bind(scale.scale.getScaleName()) {
                checkedPosition = position
                onButtonChecked(scale)
            }
        }
    }

    override fun getItemCount(): Int = scales.size

    inner class ViewHolder(internal val binding: ButtonRadioPickerBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(name: String, onButtonChecked: () -> Unit) {
            binding.apply {
                textView.text = name
                root.setOnClickListener {
                    // Tapping a row that is already checked does nothing, so the callback fires
                    // only when the choice changes.
                    if (!radioButton.isChecked) {
                        // Only one button may stay checked, so uncheck the previous one
                        buttons.find { it.radioButton.isChecked }?.radioButton?.isChecked = false
                        radioButton.isChecked = true
                        onButtonChecked()
                    }
                }
            }
        }

    }
}
