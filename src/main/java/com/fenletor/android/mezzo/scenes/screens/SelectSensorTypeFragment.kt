/*
 * Lists the multilevel sensors passed in the navigation arguments, leaving out those of UNKNOWN
 * type, as a single-column list. Tapping a sensor routes by its type: air temperature, luminance,
 * humidity and ultraviolet go to a dedicated screen that receives only the type. Every other type
 * goes to a common screen that receives the whole sensor object. Operand, device and scene builder
 * are forwarded unchanged to either destination.
 */
package com.fenletor.android.mezzo.scenes.screens

import android.os.Bundle
import android.view.View
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentSelectStateBinding
import com.fenletor.android.mezzo.model.devices.zw.multilevelsensor.MultilevelSensorType
import com.fenletor.android.mezzo.scenes.ActionBarState
import com.fenletor.android.mezzo.scenes.model.SceneMultilevelSensor
import com.fenletor.android.mezzo.scenes.setActionBarState
import com.fenletor.android.mezzo.scenes.ui.adapter.NamedEntityAdapter
import com.fenletor.mezzo.sharedAndroidUI.view.BaseFragment

class SelectSensorTypeFragment :
    BaseFragment(R.layout.fragment_select_state) {

    private val args by navArgs<SelectSensorTypeFragmentArgs>()

    private val binding by viewBinding(FragmentSelectStateBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // UNKNOWN sensors can't be mapped to a condition screen, so they are dropped; if every
        // sensor is UNKNOWN the list is simply shown empty.
        val sensors: List<SceneMultilevelSensor> = args.sensors.toList().filter { it.type != MultilevelSensorType.UNKNOWN }
        binding.recyclerView.apply {
            // A span count of 1 makes the grid behave as a vertical single-column list.
            layoutManager = GridLayoutManager(requireContext(), 1)
            adapter = NamedEntityAdapter(
                sensors
            ) {
                findNavController().navigate(getDirection(it))
            }
        }
    }

    override fun onStart() {
        // The action bar state is set before super.onStart, so its title and cancel visibility
        // follow this screen's arguments.
        setActionBarState(
            ActionBarState(
                getString(R.string.new_scene_condition_select_sensor_type_title),
                true,
                args.sceneBuilder.isCancelShown
            )
        )
        super.onStart()
    }

    private fun getDirection(sensor: SceneMultilevelSensor): NavDirections {
        return args.run {
            // For example, a HUMIDITY sensor matches the first branch and only its type is sent,
            // while any type outside those four falls to the else branch and the full
            // SceneMultilevelSensor is passed.
            when (sensor.type) {
                MultilevelSensorType.AIR_TEMPERATURE,
                MultilevelSensorType.LUMINANCE,
                MultilevelSensorType.HUMIDITY,
                MultilevelSensorType.ULTRAVIOLET -> {
                    SelectSensorTypeFragmentDirections.toMultilevelMainFragment(
                        sensor.type,
                        operand,
                        device,
                        sceneBuilder
                    )
                }
                else -> {
                    SelectSensorTypeFragmentDirections.toCommonMultilevelFragment(
                        sensor,
                        operand,
                        device,
                        sceneBuilder
                    )
                }
            }

        }
    }
}
