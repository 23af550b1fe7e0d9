/*
 * Builds the editor rows for one stateful scene condition. It inflates a two-row layout into the
 * parent. The upper row shows a label derived from the condition's kind, and the lower row shows
 * the condition's HTML preview. Clicking the upper row opens either the condition-type list or
 * device selection. Clicking the lower row dispatches on condition type, then device type, then
 * device capability, to reach a screen for picking a state. Every destination receives the same
 * operand and sceneBuilder. The delegate is Parcelable so it can travel as a navigation argument,
 * and it writes and reads the condition first and the builder second.
 */
package com.fenletor.android.mezzo.scenes.screens.create.condition

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.DeviceConditionDelegateBinding
import com.fenletor.android.mezzo.scenes.devices.Capability
import com.fenletor.android.mezzo.scenes.devices.ConditionDevice
import com.fenletor.android.mezzo.scenes.devices.EnvironmentalSensor
import com.fenletor.android.mezzo.scenes.devices.GlassBreakSensor
import com.fenletor.android.mezzo.scenes.devices.Keyfob
import com.fenletor.android.mezzo.scenes.devices.MotionSensor
import com.fenletor.android.mezzo.scenes.devices.NamedSceneEntity
import com.fenletor.android.mezzo.scenes.devices.ReedSwitch
import com.fenletor.android.mezzo.scenes.devices.SmokeAlarmSensor
import com.fenletor.android.mezzo.scenes.devices.VirtualDevice
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.element.BetweenDatesSceneCondition
import com.fenletor.android.mezzo.scenes.element.BetweenTimesSceneCondition
import com.fenletor.android.mezzo.scenes.element.ClickableStatefulSceneCondition
import com.fenletor.android.mezzo.scenes.element.DateSceneCondition
import com.fenletor.android.mezzo.scenes.element.DaysOfWeekSceneCondition
import com.fenletor.android.mezzo.scenes.element.DeviceTimeoutSceneCondition
import com.fenletor.android.mezzo.scenes.element.GeofenceSceneCondition
import com.fenletor.android.mezzo.scenes.element.NonClickableStatefulSceneCondition
import com.fenletor.android.mezzo.scenes.element.RoomGroupCondition
import com.fenletor.android.mezzo.scenes.element.SceneDeviceCondition
import com.fenletor.android.mezzo.scenes.element.StatefulSceneCondition
import com.fenletor.android.mezzo.scenes.element.SunPositionSceneCondition
import com.fenletor.android.mezzo.scenes.element.TimeCondition
import com.fenletor.android.mezzo.scenes.element.TimeSceneCondition
import com.fenletor.android.mezzo.scenes.element.TimerExpiredSceneCondition
import com.fenletor.android.mezzo.scenes.element.VirtualSwitchSceneCondition
import com.fenletor.android.mezzo.scenes.element.ZWaveMultichannelSceneCondition
import com.fenletor.android.mezzo.scenes.element.ZWaveSceneControllerCondition
import com.fenletor.android.mezzo.scenes.model.BinarySensorOptionBundle
import com.fenletor.android.mezzo.scenes.model.CentralSceneOptionBundle
import com.fenletor.android.mezzo.scenes.model.ChangeConditionFlow
import com.fenletor.android.mezzo.scenes.model.ConditionDeviceBundle
import com.fenletor.android.mezzo.scenes.model.ConditionSceneFlow
import com.fenletor.android.mezzo.scenes.model.SceneBuilder
import com.fenletor.android.mezzo.scenes.screens.ConditionExtendedFlow
import com.fenletor.android.mezzo.scenes.screens.select.device.delegates.CommonSelectDeviceDelegate
import com.fenletor.android.mezzo.scenes.getAllConditionTypes
import com.fenletor.android.mezzo.scenes.getDevices
import com.fenletor.android.mezzo.utils.parseFromHtml

/**
 * Pairs the condition being shown with the scene builder. Both are the only state kept: both go
 * into the parcel, and click handlers forward this same builder to every navigation destination.
 */
class DeviceConditionDelegate(
    override val condition: StatefulSceneCondition,
    override val sceneBuilder: SceneBuilder,
) :
    IConditionDelegate, Parcelable {

    /**
     * Needs a fragment that is attached and hosted by a navigation controller. requireContext and
     * findNavController are called right away, and both throw otherwise.
     */
    override fun insertNestedView(
        fragment: Fragment,
        inflater: LayoutInflater,
        parent: ConstraintLayout,
    ) {
        // The two-argument view binding inflate attaches the inflated layout straight into parent,
        // so nothing later adds the view by hand.
        val binding = DeviceConditionDelegateBinding.inflate(inflater, parent)
        val context = fragment.requireContext()
        val controller = fragment.findNavController()
        // Read once here. Every direction built below passes this same value, apart from the
        // state-type fallback, which reads it again from the delegate's condition.
        val operand = condition.operand
        binding.apply {
            // This when is used as an expression without an else branch. The compiler therefore
            // requires these branches to cover every subtype of StatefulSceneCondition, and adding
            // a subtype breaks compilation here until it gets a label.
            val deviceName = when (condition) {
                is ZWaveMultichannelSceneCondition -> {
                    // Multichannel and scene controller conditions build their own label from the
                    // context rather than from a device name.
                    condition.getMultichannelType(context)
                }
                is ZWaveSceneControllerCondition -> {
                    condition.getSceneControllerType(context)
                }
                is SceneDeviceCondition -> {
                    // A virtual device is labelled from its string resource, and any other named
                    // entity by its name. The !! throws a NullPointerException if the chosen
                    // branch yields null.
                    when (val device = condition.device) {
                        is VirtualDevice -> context.getString(device.nameRes)
                        is NamedSceneEntity -> device.name
                    }!!
                }
                is RoomGroupCondition -> {
                    // Room and group conditions use the room group's name directly, with no
                    // resource lookup.
                    condition.roomGroup.name
                }
                is TimeCondition -> {
                    // timeType holds a string resource id, so the label is the localized string
                    // for that id.
                    context.getString(condition.timeType)
                }
                is GeofenceSceneCondition -> {
                    // geofenceType is likewise a string resource id, resolved through the context.
                    context.getString(condition.geofenceType)
                }
                is TimerExpiredSceneCondition -> {
                    // The timer number is formatted into a shared timer label. For example,
                    // timerNumber 3 is passed as the single format argument.
                    context.getString(
                        R.string.new_scene_condition_scene_timer_name,
                        condition.timerNumber
                    )
                }
                is DeviceTimeoutSceneCondition -> {
                    // Uses the same resource as the timer-expired branch. A device-timeout
                    // condition and a timer-expired condition with the same timerNumber therefore
                    // show the same label.
                    context.getString(
                        R.string.new_scene_condition_scene_timer_name,
                        condition.timerNumber
                    )
                }
                is VirtualSwitchSceneCondition -> {
                    // The switch number is the only format argument of the replaceable virtual
                    // switch label.
                    context.getString(R.string.scene_virtual_switch_replaceable, condition.number)
                }
            }
            deviceButton.apply {
                // Nested formatting. When the operand has a string resource, the lowercase prefix
                // resource is first formatted with the ellipsis text, and that result becomes the
                // argument of the operand's resource. When stringRes is null, the capitalized
                // prefix resource is formatted with the ellipsis text alone.
                headerTextView.text = condition.operand.stringRes?.let {
                    context.getString(it, condition.prefix.lowercase.ellipsisString(context))
                } ?: condition.prefix.capitalized.ellipsisString(context)
                contentTextView.text = deviceName
                setOnClickListener {
                    // Non-device conditions and condition changes go to the type list, the rest to device selection
                    val request = when (condition) {
                        is TimeCondition, is GeofenceSceneCondition, is TimerExpiredSceneCondition, is DeviceTimeoutSceneCondition, is ZWaveSceneControllerCondition, is VirtualSwitchSceneCondition -> {
                            // Returning a direction here means the ChangeConditionFlow check below
                            // is never reached for these kinds. They always open the type list,
                            // whatever the flow.
                            ConditionFragmentDirections.toConditionType(
                                operand,
                                getAllConditionTypes(),
                                sceneBuilder
                            )
                        }
                        else -> null
                    } ?: if (sceneBuilder.conditionFlow is ChangeConditionFlow) {
                        // Reached only when the kind check above yields null. In a change flow
                        // even device conditions go back to the type list, where the builder is
                        // reused.
                        ConditionFragmentDirections.toConditionType(
                            operand,
                            getAllConditionTypes(),
                            sceneBuilder
                        )
                    } else {
                        // Builds a fresh bundle from the fragment's current device list and the
                        // operand, so device selection gets the list as it is at click time.
                        ConditionFragmentDirections.toDeviceSelection(
                            CommonSelectDeviceDelegate(
                                ConditionDeviceBundle(fragment.getDevices(), operand),
                                sceneBuilder
                            )
                        )
                    }
                    // The request is never null at this point, because both sides of the elvis
                    // produce a direction.
                    controller.navigate(request)
                }
            }

            // The header of the state row is fixed text. Only its content depends on the
            // condition.
            stateButton.apply {
                headerTextView.text =
                    context.getString(R.string.new_scene_condition_scene_is)
                // getPreview returns markup, which is parsed so that formatting tags render in the
                // text view instead of appearing literally.
                contentTextView.text = condition.getPreview(context).parseFromHtml()
                // Used as a statement. A condition that is neither non-clickable nor clickable
                // gets no listener and keeps the row's default arrow and clickability.
                when (condition) {
                    is NonClickableStatefulSceneCondition -> {
                        // Hiding the arrow and turning off both clickability and focus makes the
                        // row read as static text for touch and keyboard users alike.
                        arrowImageView.visibility = View.GONE
                        isClickable = false
                        isFocusable = false
                    }
                    is ClickableStatefulSceneCondition -> {
                        // The listener runs later, so it uses the operand, controller and builder
                        // captured when the view was built.
                        setOnClickListener {
                            // The cast cannot fail inside this branch. The local shadows the
                            // delegate's condition property, which is why the fallback further
                            // down reaches the property through this@DeviceConditionDelegate.
                            when (val condition =
                                condition as ClickableStatefulSceneCondition) {
                                is SceneDeviceCondition -> {
                                    // Branches are tested in order, so a device that is a
                                    // ConditionDevice takes the first branch even if it also
                                    // matches a later type.
                                    when (val device = (condition as SceneDeviceCondition).device) {
                                        is ConditionDevice -> {
                                            // The device supplies its own state options for the
                                            // operand. They are converted to an array for the
                                            // navigation argument.
                                            controller.navigate(
                                                ConditionFragmentDirections.toStateSelection(
                                                    device.getConditions(operand).toTypedArray(),
                                                    sceneBuilder,
                                                )
                                            )
                                        }

                                        is ZWaveSceneDevice -> {
                                            // Only a device with exactly one capability gets a
                                            // capability-specific screen. A device with zero
                                            // capabilities, or with two or more, goes to the else
                                            // branch, so first() below is never called on an empty
                                            // list.
                                            when (device.capabilities.size) {
                                                1 -> {
                                                    // Capabilities without data are matched by equality,
                                                    // while those carrying data are matched with is. The
                                                    // is checks smart-cast firstCapability so that
                                                    // sensors, notifications or buttons can be read. A
                                                    // capability that matches no branch leads to no
                                                    // navigation.
                                                    when (val firstCapability = device.capabilities.first()) {
                                                        // The device itself is passed as the binary switch
                                                        // argument.
                                                        Capability.BinarySwitch -> {
                                                            controller.navigate(
                                                                ConditionFragmentDirections.toSelectBinarySwitchCondition(
                                                                    operand = operand,
                                                                    binarySwitch = device,
                                                                    bundle = sceneBuilder
                                                                )
                                                            )
                                                        }
                                                        is Capability.MultilevelSensor -> {
                                                            // The sensor types listed by the capability become
                                                            // the choices on the sensor-type screen.
                                                            controller.navigate(
                                                                ConditionFragmentDirections.toSensorType(
                                                                    sensorTypes = firstCapability.sensors.toTypedArray(),
                                                                    operand = operand,
                                                                    device = device,
                                                                    bundle = sceneBuilder,
                                                                )
                                                            )
                                                        }

                                                        // A multichannel device first opens a sub-device
                                                        // picker rather than a state list.
                                                        Capability.Multichannel -> {
                                                            controller.navigate(
                                                                ConditionFragmentDirections.toSelectSubDeviceFragment(
                                                                    bundle = sceneBuilder,
                                                                    operand = operand,
                                                                    device = device
                                                                )
                                                            )
                                                        }
                                                        // The operand and the device are wrapped together in
                                                        // a ConditionExtendedFlow. The colour switch branch
                                                        // below does the same.
                                                        Capability.MultilevelSwitch -> {
                                                            controller.navigate(
                                                                ConditionFragmentDirections.toMultilevelSwitch(
                                                                    ConditionExtendedFlow(
                                                                        operand,
                                                                        device
                                                                    ), sceneBuilder
                                                                )
                                                            )
                                                        }
                                                        // Mirrors the multilevel switch branch, but opens
                                                        // the colour switch screen.
                                                        Capability.ColorSwitch -> {
                                                            controller.navigate(
                                                                ConditionFragmentDirections.toColorSwitch(
                                                                    ConditionExtendedFlow(
                                                                        operand,
                                                                        device
                                                                    ), sceneBuilder
                                                                )
                                                            )
                                                        }
                                                        // The door lock options are passed as returned, with
                                                        // no toTypedArray call, unlike the other state lists
                                                        // in this method.
                                                        Capability.DoorLock -> {
                                                            controller.navigate(
                                                                ConditionFragmentDirections.toStateSelection(
                                                                    device.getDoorLockConditions(
                                                                        operand
                                                                    ), sceneBuilder
                                                                )
                                                            )
                                                        }
                                                        is Capability.NotificationSensor -> {
                                                            // The notification types declared by the capability
                                                            // become the choices on the next screen.
                                                            controller.navigate(
                                                                ConditionFragmentDirections.toSelectNotificationTypeFragment(
                                                                    notificationTypes = firstCapability.notifications.toTypedArray(),
                                                                    operand = operand,
                                                                    device = device,
                                                                    bundle = sceneBuilder
                                                                )
                                                            )
                                                        }
                                                        is Capability.CentralScene -> {
                                                            // The central scene buttons are wrapped in an option
                                                            // bundle for the generic option-selection screen.
                                                            controller.navigate(
                                                                ConditionFragmentDirections.toOptionSelection(
                                                                    optionBundle = CentralSceneOptionBundle(
                                                                        firstCapability.buttons
                                                                    ),
                                                                    operand = operand,
                                                                    device = device,
                                                                    sceneConfigurator = sceneBuilder
                                                                )
                                                            )
                                                        }
                                                        is Capability.BinarySensor -> {
                                                            // A null sensors list raises IllegalStateException
                                                            // through error(). This branch therefore expects
                                                            // clickable state rows only for binary sensors whose
                                                            // sensors list is set.
                                                            controller.navigate(
                                                                ConditionFragmentDirections.toOptionSelection(
                                                                    optionBundle = BinarySensorOptionBundle(
                                                                        firstCapability.sensors
                                                                            ?: error("State button for binary sensors v1 is not clickable")
                                                                    ),
                                                                    operand = operand,
                                                                    device = device,
                                                                    sceneConfigurator = sceneBuilder
                                                                )
                                                            )
                                                        }
                                                    }
                                                }
                                                else -> {
                                                    // Here the device has zero capabilities, or two or
                                                    // more. A device with alarm data opens the security
                                                    // options. Otherwise a fresh ConditionSceneFlow
                                                    // built from the operand opens the state-type
                                                    // screen.
                                                    controller.navigate(
                                                        device.alarmData?.let {
                                                            // Chosen whenever alarmData is non-null, regardless
                                                            // of how many capabilities the device reports.
                                                            ConditionFragmentDirections.toSecurityDeviceOptionsFragment(
                                                                operand = operand,
                                                                device = device,
                                                                sceneConfigurator = sceneBuilder
                                                            )
                                                        }
                                                            ?: ConditionFragmentDirections.toStateType(
                                                                ConditionSceneFlow(this@DeviceConditionDelegate.condition.operand),
                                                                device,
                                                                sceneBuilder
                                                            )
                                                    )
                                                }
                                            }
                                        }

                                        is Keyfob -> {
                                            // Keyfob states come from a function on the Keyfob
                                            // type that takes both the operand and the device.
                                            controller.navigate(
                                                ConditionFragmentDirections.toStateSelection(
                                                    Keyfob.getConditions(operand, device)
                                                        .toTypedArray(),
                                                    sceneBuilder,
                                                )
                                            )
                                        }
                                        is MotionSensor -> {
                                            // Throws, so a tap here crashes. The row must never be
                                            // a ClickableStatefulSceneCondition for a motion
                                            // sensor.
                                            throw RuntimeException("MotionSensor should not be clickable")
                                        }

                                        is ReedSwitch -> {
                                            // Reed switch states are built the same way as keyfob
                                            // states, from the operand and the device.
                                            controller.navigate(
                                                ConditionFragmentDirections.toStateSelection(
                                                    ReedSwitch.getConditions(operand, device)
                                                        .toTypedArray(),
                                                    sceneBuilder,
                                                )
                                            )
                                        }
                                        is GlassBreakSensor -> {
                                            // Same rule as for motion sensors: this branch throws
                                            // whenever it is reached.
                                            throw RuntimeException("GlassBreakSensor should not be clickable")
                                        }
                                        is EnvironmentalSensor -> {
                                            // Environmental sensor states are built from the
                                            // operand and the device, then converted to an array.
                                            controller.navigate(
                                                ConditionFragmentDirections.toStateSelection(
                                                    EnvironmentalSensor.getConditions(
                                                        operand,
                                                        device
                                                    ).toTypedArray(),
                                                    sceneBuilder,
                                                )
                                            )
                                        }
                                        is SmokeAlarmSensor -> {
                                            // Smoke alarm states follow the same pattern as the
                                            // environmental sensor states.
                                            controller.navigate(
                                                ConditionFragmentDirections.toStateSelection(
                                                    SmokeAlarmSensor.getConditions(
                                                        operand,
                                                        device
                                                    ).toTypedArray(),
                                                    sceneBuilder,
                                                )
                                            )
                                        }
                                        // Rooms, groups and the hub's lights are no condition devices.
                                        else -> Unit
                                    }
                                }
                                is RoomGroupCondition -> {
                                    // The room group provides its own state options for the
                                    // operand.
                                    controller.navigate(
                                        ConditionFragmentDirections.toStateSelection(
                                            condition.roomGroup.getConditions(
                                                operand
                                            ).toTypedArray(),
                                            sceneBuilder
                                        )
                                    )
                                }
                                is TimeSceneCondition, is BetweenTimesSceneCondition -> {
                                    // Both time kinds share one screen, which receives only the
                                    // operand and the builder and not the current condition.
                                    controller.navigate(
                                        ConditionFragmentDirections.toTimeSelection(
                                            operand,
                                            sceneBuilder
                                        )
                                    )
                                }
                                is DaysOfWeekSceneCondition -> {
                                    // Day-of-week selection likewise receives only the operand and
                                    // the builder.
                                    controller.navigate(
                                        ConditionFragmentDirections.toDaysOfWeek(
                                            operand, sceneBuilder
                                        )
                                    )
                                }
                                is DateSceneCondition, is BetweenDatesSceneCondition -> {
                                    // Single dates and date ranges share the date selection
                                    // screen.
                                    controller.navigate(
                                        ConditionFragmentDirections.toDateSelection(
                                            operand, sceneBuilder
                                        )
                                    )
                                }
                                is SunPositionSceneCondition -> {
                                    // Opens the sun position type screen with the operand and the
                                    // builder.
                                    controller.navigate(
                                        ConditionFragmentDirections.toSunPositionTypeFragment(
                                            operand,
                                            sceneBuilder
                                        )
                                    )
                                }
                                is GeofenceSceneCondition -> {
                                    // Here the builder is the first argument and the operand the
                                    // second, the reverse of the neighbouring calls.
                                    controller.navigate(
                                        ConditionFragmentDirections.toSelectGeofenceFragment(
                                            sceneBuilder, operand
                                        )
                                    )
                                }
                                is DeviceTimeoutSceneCondition -> {
                                    // The condition is converted to an intermediate model and sent
                                    // together with the device it observes, so the review screen
                                    // starts from the existing settings.
                                    controller.navigate(
                                        ConditionFragmentDirections.toRetriggeringTimerReview(
                                            condition.toIntermediateModel(),
                                            condition.observingDevice,
                                            sceneBuilder
                                        )
                                    )
                                }
                                is VirtualSwitchSceneCondition -> {
                                    // The states are derived from the operand and the switch
                                    // number and passed without any conversion.
                                    controller.navigate(
                                        ConditionFragmentDirections.toStateSelection(
                                            VirtualSwitchSceneCondition.getStates(
                                                operand,
                                                condition.number
                                            ),
                                            sceneBuilder
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The receiver is a string resource id. It is formatted with the ellipsis text as its only
     * argument, so a prefix resource with one placeholder receives the ellipsis text in that slot.
     */
    private fun Int.ellipsisString(context: Context): String = context.getString(
        this,
        context.getString(R.string.new_scene_condition_scene_my_ellipsis)
    )

    /**
     * createFromParcel reads the condition first and the builder second, so the write order here
     * must stay in step with it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeParcelable records the concrete class along with the data, which lets
        // readParcelable rebuild the right condition subtype.
        dest.writeParcelable(condition, flags)
        // The builder is written inline without a class header, so it has to be read back through
        // SceneBuilder.CREATOR directly.
        sceneBuilder.writeToParcel(dest, flags)
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int = 0


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceConditionDelegate> =
            object : Parcelable.Creator<DeviceConditionDelegate> {
                // The condition is read with this class's loader so that app classes resolve. The
                // !! throws if a null condition comes back.
                override fun createFromParcel(`in`: Parcel): DeviceConditionDelegate {
                    return DeviceConditionDelegate(
                        condition = `in`.readParcelable(DeviceConditionDelegate::class.java.classLoader)!!,
                        sceneBuilder = SceneBuilder.CREATOR.createFromParcel(`in`)
                    )
                }

                // Required by Parcelable.Creator. It returns an array of nulls of the requested
                // size.
                override fun newArray(size: Int): Array<DeviceConditionDelegate?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
