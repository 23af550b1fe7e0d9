/*
 * Chooses a sensor-specific view delegate from the multilevel sensor type in the navigation
 * arguments and hosts the view it builds. onCreate picks the delegate, onCreateView asks it for
 * the view and onDestroyView tells it to release the view, so the delegate must exist before any
 * view is created. Every delegate receives onNextButtonClicked, which reads the delegate's data,
 * wraps it with the operand and device from the arguments into a condition and navigates to
 * condition creation. The luminance and ultraviolet delegates also receive callbacks that open
 * their explanation screens.
 */
package com.fenletor.android.mezzo.scenes.screens.multilevel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.model.devices.zw.multilevelsensor.MultilevelSensorType
import com.fenletor.android.mezzo.model.devices.zw.multilevelsensor.getSensorName
import com.fenletor.android.mezzo.scenes.ActionBarState
import com.fenletor.android.mezzo.scenes.setActionBarState
import com.fenletor.android.mezzo.scenes.activity.SceneActivity
import com.fenletor.android.mezzo.scenes.element.MultilevelSceneCondition
import com.fenletor.android.mezzo.scenes.screens.create.condition.DeviceConditionDelegate
import com.fenletor.android.mezzo.scenes.screens.multilevel.delegates.HumidityDelegate
import com.fenletor.android.mezzo.scenes.screens.multilevel.delegates.LuminanceDelegate
import com.fenletor.android.mezzo.scenes.screens.multilevel.delegates.MultilevelAdapterDelegate
import com.fenletor.android.mezzo.scenes.screens.multilevel.delegates.SingleScaleMultilevelDelegate
import com.fenletor.android.mezzo.scenes.screens.multilevel.delegates.TemperatureDelegate
import com.fenletor.android.mezzo.scenes.screens.multilevel.delegates.UltravioletDelegate
import com.fenletor.android.mezzo.scenes.screens.multilevel.delegates.interfaces.IMultilevelDelegate
import com.fenletor.mezzo.sharedAndroidUI.view.BaseFragment

class MultilevelMainFragment : BaseFragment() {

    private val args by navArgs<MultilevelMainFragmentArgs>()
    private val sceneBuilder get() = args.sceneBuilder

    internal lateinit var delegate: IMultilevelDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if this fragment is hosted by any other activity.
        val activity = requireActivity() as SceneActivity
        // A bound reference to onNextButtonClicked, handed to each delegate as its next action.
        val nextDelegate = ::onNextButtonClicked

        // Each supported sensor type gets its own view delegate
        delegate = when (val sensorType = args.sensorType) {
            // Air temperature is the only type wrapped in MultilevelAdapterDelegate and gets no
            // fragment manager; the other three use SingleScaleMultilevelDelegate with
            // childFragmentManager.
            MultilevelSensorType.AIR_TEMPERATURE -> {
                MultilevelAdapterDelegate(
                    TemperatureDelegate(),
                    activity,
                    nextDelegate,
                )
            }
            MultilevelSensorType.LUMINANCE -> {
                SingleScaleMultilevelDelegate(
                    LuminanceDelegate { toLuminanceExplanation() },
                    activity,
                    childFragmentManager,
                    nextDelegate,
                )
            }
            MultilevelSensorType.HUMIDITY -> {
                SingleScaleMultilevelDelegate(
                    HumidityDelegate(),
                    activity,
                    childFragmentManager,
                    nextDelegate,
                )
            }
            MultilevelSensorType.ULTRAVIOLET -> {
                SingleScaleMultilevelDelegate(
                    UltravioletDelegate { toUltravioletExplanation() },
                    activity,
                    childFragmentManager,
                    nextDelegate,
                )
            }
            else -> throw IllegalStateException("Illegal sensor: ${getSensorName(sensorType)}")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The delegate builds the view from the fragment's layoutInflater property; the inflater
        // and container parameters are not passed on.
        return delegate.createView(layoutInflater)
    }

    override fun onStart() {
        // The title, the true flag and whether cancel is shown match the single-value screen, with
        // cancel taken from the scene builder in the arguments.
        setActionBarState(ActionBarState(getString(R.string.scene_select_sensor_value), true, args.sceneBuilder.isCancelShown))
        super.onStart()
    }

    override fun onDestroyView() {
        // The delegate drops its view before the fragment's view is torn down; if the view is
        // recreated, onCreateView calls createView again on the same delegate.
        delegate.destroyView()
        super.onDestroyView()
    }

    private fun onNextButtonClicked() {
        // delegate.data is read at click time, so the condition holds whatever the delegate holds
        // when next is pressed.
        val condition = MultilevelSceneCondition(
            args.operand,
            args.device,
            delegate.data
        )

        // This local shadows the delegate property, so from here on delegate means the
        // DeviceConditionDelegate passed to condition creation.
        val delegate = DeviceConditionDelegate(condition, sceneBuilder)

        val directions =
            MultilevelMainFragmentDirections.toConditionCreation(delegate)

        findNavController().navigate(directions)
    }

    /**
     * Handed to LuminanceDelegate as a lambda and navigates through this fragment's generated
     * directions.
     */
    private fun toLuminanceExplanation() {
        findNavController().navigate(
            MultilevelMainFragmentDirections.toLuminanceExplanation()
        )
    }

    /**
     * Handed to UltravioletDelegate as a lambda, mirroring the luminance explanation route.
     */
    private fun toUltravioletExplanation() {
        findNavController().navigate(
            MultilevelMainFragmentDirections.toUltravioletExplanation()
        )
    }
}
