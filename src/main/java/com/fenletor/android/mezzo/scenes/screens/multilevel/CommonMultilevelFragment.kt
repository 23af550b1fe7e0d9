/*
 * Lets the user build a greater-than or less-than condition on a multilevel sensor from one
 * whole-number threshold and, when the sensor offers several, a chosen scale. The shared scale
 * field starts as the sensor's first scale and is replaced by picks in the radio list, and each
 * pick refreshes the label with the sensor name and scale abbreviation. The threshold comes from a
 * dialog that checks the input against the current scale's range, then stores the rounded number
 * as the value text. The next button reads that text, the checked radio button and the scale,
 * wraps them with the navigation arguments into a condition and navigates to condition creation.
 */
package com.fenletor.android.mezzo.scenes.screens.multilevel

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.textview.MaterialTextView
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentCommonSensorBinding
import com.fenletor.android.mezzo.model.devices.zw.multilevelsensor.getAbbreviationRes
import com.fenletor.android.mezzo.model.devices.zw.multilevelsensor.getRange
import com.fenletor.android.mezzo.model.devices.zw.multilevelsensor.getSensorName
import com.fenletor.android.mezzo.scenes.ActionBarState
import com.fenletor.android.mezzo.scenes.setActionBarState
import com.fenletor.android.mezzo.scenes.element.MultilevelSceneCondition
import com.fenletor.android.mezzo.scenes.element.condition.MezzoMultilevelData
import com.fenletor.android.mezzo.scenes.element.condition.data.ComparisonOperand
import com.fenletor.android.mezzo.scenes.model.SceneMultilevelSensor
import com.fenletor.android.mezzo.scenes.screens.create.condition.DeviceConditionDelegate
import com.fenletor.android.mezzo.scenes.screens.multilevel.dialog.MultilevelDialogFragment
import com.fenletor.android.mezzo.scenes.screens.multilevel.dialog.ValidationResponse
import com.fenletor.android.mezzo.scenes.ui.adapter.RadioButtonPickerAdapter
import com.fenletor.mezzo.sharedAndroidUI.view.BaseFragment
import java.util.Locale
import kotlin.math.round

class CommonMultilevelFragment : BaseFragment(R.layout.fragment_common_sensor) {

    private val args by navArgs<CommonMultilevelFragmentArgs>()

    private lateinit var scale: SceneMultilevelSensor.Scale

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // first() throws NoSuchElementException for a sensor with no scales, so the arguments must
        // carry at least one; setting it here means the field is initialized before onViewCreated
        // reads it.
        scale = args.sensor.scales.first()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val sensor = args.sensor

        val binding = FragmentCommonSensorBinding.bind(view)

        // With a single scale there is nothing to choose, so the picker and its title are hidden
        // and the scale stays the one set in onCreate.
        if (sensor.scales.size == 1) {
            binding.recyclerView.visibility = View.GONE
            binding.scaleTitleTextView.visibility = View.GONE
        } else {
            binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 1)
            // The callback replaces the shared scale field, which the dialog's range check and the
            // next button both read at the time they run.
            binding.recyclerView.adapter = RadioButtonPickerAdapter(sensor.scales) { currentScale ->
                scale = currentScale
                updateScaleText(binding, sensor)
            }
        }

        updateScaleText(binding, sensor)

        // Starting at "0" keeps the text parseable by toInt in the next-button handler even if the
        // dialog is never used.
        binding.valueTextView.text = "0"

        binding.editButton.setOnClickListener {
            showInputDialog(binding.valueTextView)
        }

        // Greater-than is the default; both radio buttons and both labels route through
        // setOnGreaterChecked, so exactly one comparison stays checked.
        binding.greaterThanRadioButton.isChecked = true
        binding.greaterThanRadioButton.setOnClickListener {
            setOnGreaterChecked(binding, true)
        }

        binding.greaterThanTextView.setOnClickListener {
            setOnGreaterChecked(binding, true)
        }

        binding.lessThanRadioButton.setOnClickListener {
            setOnGreaterChecked(binding, false)
        }

        binding.lessThanTextView.setOnClickListener {
            setOnGreaterChecked(binding, false)
        }

        binding.nextButton.setOnClickListener {
            val isGreater = binding.greaterThanRadioButton.isChecked
            // The value text is only ever "0" or the output of round(...).toInt().toString(), so
            // toInt parses it here.
            val data = MezzoMultilevelData(sensor.type, scale, binding.valueTextView.text.toString().toInt(), if (isGreater) ComparisonOperand.GREATER else ComparisonOperand.LESS)
            moveToConditionCreation(data)
        }
    }

    private fun updateScaleText(binding: FragmentCommonSensorBinding, sensor: SceneMultilevelSensor) {
        binding.sensorScaleTextView.text = getString(
            R.string.new_scene_condition_scene_comma_separated, getSensorName(sensor.type).uppercase(
                Locale.ROOT
            ), getString(scale.scale.getAbbreviationRes())
        )
    }

    /**
     * Both buttons are set explicitly because they act as one exclusive pair: true checks
     * greater-than and clears less-than, false does the reverse.
     */
    private fun setOnGreaterChecked(binding: FragmentCommonSensorBinding, isChecked: Boolean) {
        binding.greaterThanRadioButton.isChecked = isChecked
        binding.lessThanRadioButton.isChecked = !isChecked
    }

    override fun onStart() {
        setActionBarState(ActionBarState(getString(R.string.scene_select_sensor_value), true, args.sceneBuilder.isCancelShown))
        super.onStart()
    }

    private fun showInputDialog(valueTextView: MaterialTextView) {
        val dialog = MultilevelDialogFragment()
        dialog.setupTextView = { textView ->
            textView.text = dialog.getString(R.string.new_scene_condition_scene_common_message)
        }
        // Stores the rounded value. round rounds halves to even, so 2.5 becomes 2 and 3.5 becomes
        // 4.
        dialog.onPositive = {
            valueTextView.text = round(it).toInt().toString()
        }
        // Validation reads the scale selected at the moment of typing, so switching scales changes
        // which range applies to the next input.
        dialog.validate = { text ->
            getValidationResponse(text)
        }
        // The dialog is shown on the child fragment manager under the tag "commonDialog"; its
        // callbacks close over this fragment's value text view and scale.
        dialog.show(childFragmentManager, "commonDialog")
    }

    private fun getValidationResponse(text: CharSequence): ValidationResponse {
        // The range check uses the same round rounding as onPositive, so the checked value is the
        // one stored. With a range of 0..100, "100.4" becomes 100 and passes, while "100.6"
        // becomes 101 and fails. Success carries the unrounded double.
        return text.toString().trim().toDoubleOrNull()?.let {
            val range = scale.scale.getRange()
            val intValue = round(it).toInt()
            if (intValue in range) {
                ValidationResponse.Success(it)
            } else {
                ValidationResponse.Failure
            }
        } ?: ValidationResponse.Failure
    }

    private fun moveToConditionCreation(data: MezzoMultilevelData) {
        // The first component is skipped and the next three are bound by position as operand,
        // device and sceneBuilder, so reordering the navigation arguments would rebind them.
        val (_, operand, device, sceneBuilder) = args
        val condition = MultilevelSceneCondition(
            operand,
            device,
            data
        )

        // The condition and the scene builder travel together in one delegate argument to the
        // condition-creation screen.
        val delegate = DeviceConditionDelegate(condition, sceneBuilder)

        val directions =
            CommonMultilevelFragmentDirections.toConditionCreation(delegate)

        findNavController().navigate(directions)
    }
}
