/*
 * Shows a list of device states in a RecyclerView, giving each item one of seven row layouts.
 * getItemViewType maps each DeviceState subtype to an ItemViewType ordinal, onCreateViewHolder
 * turns that ordinal back into a binding and view holder wired with the callbacks it needs, and
 * onBindViewHolder hands the item to the holder's onBind. Lists arrive through submitList, which
 * shows a fixed set of skeleton items while states are syncing. ListAdapter compares each new list
 * against the previous one using DeviceAdapterItemDiffUtil.
 */
package com.fenletor.android.mezzo.devicesList.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBinding
import com.fenletor.android.mezzo.databinding.MyDevicesDimmerDeviceLayoutBinding
import com.fenletor.android.mezzo.databinding.MyDevicesMezzoLightLayoutBinding
import com.fenletor.android.mezzo.databinding.MyDevicesSensorDeviceLayoutBinding
import com.fenletor.android.mezzo.databinding.MyDevicesSimpleDeviceLayoutBinding
import com.fenletor.android.mezzo.databinding.MyDevicesSkeletonLayoutBinding
import com.fenletor.android.mezzo.databinding.MyDevicesSwitchDeviceLayoutBinding
import com.fenletor.android.mezzo.databinding.MyDevicesVirtualSwitchesLayoutBinding
import com.fenletor.android.mezzo.devicesList.adapter.viewHolder.BaseDeviceViewHolder
import com.fenletor.android.mezzo.devicesList.adapter.viewHolder.DimmerDeviceViewHolder
import com.fenletor.android.mezzo.devicesList.adapter.viewHolder.MezzoLightViewHolder
import com.fenletor.android.mezzo.devicesList.adapter.viewHolder.SensorDeviceViewHolder
import com.fenletor.android.mezzo.devicesList.adapter.viewHolder.SimpleDeviceViewHolder
import com.fenletor.android.mezzo.devicesList.adapter.viewHolder.SkeletonViewHolder
import com.fenletor.android.mezzo.devicesList.adapter.viewHolder.SwitchDeviceViewHolder
import com.fenletor.android.mezzo.devicesList.adapter.viewHolder.VirtualSwitchesViewHolder
import com.fenletor.android.mezzo.devicesList.model.BinarySwitchZWave
import com.fenletor.android.mezzo.devicesList.model.BinarySwitchZWaveSubDevice
import com.fenletor.android.mezzo.devicesList.model.DeviceState
import com.fenletor.android.mezzo.devicesList.model.Dimmer
import com.fenletor.android.mezzo.devicesList.model.DoorLock
import com.fenletor.android.mezzo.devicesList.model.DoorWindowTwrSensor
import com.fenletor.android.mezzo.devicesList.model.MezzoLight
import com.fenletor.android.mezzo.devicesList.model.MotionTwrSensor
import com.fenletor.android.mezzo.devicesList.model.SensorZWave
import com.fenletor.android.mezzo.devicesList.model.SimpleTwr
import com.fenletor.android.mezzo.devicesList.model.SimpleZWave
import com.fenletor.android.mezzo.devicesList.model.SimpleZWaveSubDevice
import com.fenletor.android.mezzo.devicesList.model.Skeleton
import com.fenletor.android.mezzo.devicesList.model.VirtualSwitches
import com.fenletor.android.mezzo.utils.ILoggable

/**
 * None of the five callbacks is invoked here; each is only passed on to the holders that take it.
 * onSetDeviceStateListener goes to the light, switch and dimmer holders.
 * onVirtualSwitchesClickListener goes only to VirtualSwitchesViewHolder.
 * onEditWirelessClickListener goes to the simple and sensor holders, and the two Z-Wave edit
 * callbacks go to the switch, dimmer, simple and sensor holders.
 */
class DevicesListAdapter(
    private val onVirtualSwitchesClickListener: () -> Unit,
    private val onSetDeviceStateListener: (device: DeviceState) -> Unit,
    private val onEditWirelessClickListener: (deviceId: Long) -> Unit,
    private val onEditZWaveClickListener: (zwaveId: Long) -> Unit,
    private val onEditZWaveColourClickListener: (deviceId: Long) -> Unit
) :
    ListAdapter<DeviceState, BaseDeviceViewHolder<*>>(DeviceAdapterItemDiffUtil()), ILoggable {

    /**
     * When isDevicesStateSyncing is true, devices is ignored. The ids come from SKELETON_ID_BASE -
     * index for indexes 0 to 5, so they run -1, -2 through -6, and every syncing call builds the
     * same six ids.
     */
    fun submitList(devices: List<DeviceState>, isDevicesStateSyncing: Boolean) {
        // While states are syncing, placeholder skeleton items with negative ids are shown instead
        super.submitList(
            if (isDevicesStateSyncing) List(SKELETON_COUNT) { Skeleton(SKELETON_ID_BASE - it) } else devices
        )
    }

    /**
     * Every branch must match an ItemViewType value that getItemViewType can return. Bindings are
     * inflated with attachToRoot set to false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseDeviceViewHolder<*> {
        val inflater = LayoutInflater.from(parent.context)

        return when {
            viewType == ItemViewType.MEZZO_LIGHT.ordinal -> {
                MezzoLightViewHolder(
                    MyDevicesMezzoLightLayoutBinding.inflate(inflater, parent, false),
                    onSetDeviceStateListener
                )
            }

            viewType == ItemViewType.SWITCH.ordinal -> {
                SwitchDeviceViewHolder(
                    MyDevicesSwitchDeviceLayoutBinding.inflate(inflater, parent, false),
                    onEditZWaveClickListener,
                    onEditZWaveColourClickListener,
                    onSetDeviceStateListener
                )
            }

            viewType == ItemViewType.DIMMER.ordinal -> {
                DimmerDeviceViewHolder(
                    MyDevicesDimmerDeviceLayoutBinding.inflate(inflater, parent, false),
                    onEditZWaveClickListener,
                    onEditZWaveColourClickListener,
                    onSetDeviceStateListener
                )
            }

            viewType == ItemViewType.SIMPLE.ordinal -> {
                SimpleDeviceViewHolder(
                    MyDevicesSimpleDeviceLayoutBinding.inflate(inflater, parent, false),
                    onEditWirelessClickListener,
                    onEditZWaveClickListener,
                    onEditZWaveColourClickListener
                )
            }

            viewType == ItemViewType.VIRTUAL_SWITCHES.ordinal -> {
                VirtualSwitchesViewHolder(
                    MyDevicesVirtualSwitchesLayoutBinding.inflate(inflater, parent, false),
                    onVirtualSwitchesClickListener
                )
            }

            viewType == ItemViewType.SENSOR.ordinal -> {
                SensorDeviceViewHolder(
                    MyDevicesSensorDeviceLayoutBinding.inflate(inflater, parent, false),
                    onEditWirelessClickListener,
                    onEditZWaveClickListener,
                    onEditZWaveColourClickListener
                )
            }

            viewType == ItemViewType.SKELETON.ordinal -> {
                val binding =
                    MyDevicesSkeletonLayoutBinding.inflate(inflater, parent, false)
                SkeletonViewHolder(binding)
            }

            else -> {
                // getItemViewType only returns ordinals of ItemViewType, so this is reached only
                // if a new enum value is added without a matching branch above.
                throw IllegalArgumentException("View type not found: $viewType")
            }
        }
    }

    override fun onBindViewHolder(holder: BaseDeviceViewHolder<*>, position: Int) {
        // The holder type and the item type agree only because getItemViewType and
        // onCreateViewHolder use the same mapping; each holder's onBind receives the item as a
        // plain DeviceState.
        holder.onBind(getItem(position))
    }

    /**
     * The branches are checked in order and the first match wins. BinarySwitchZWave,
     * BinarySwitchZWaveSubDevice and DoorLock all map to SWITCH and share one holder type. The
     * three sensor classes map to SENSOR. Any DeviceState not listed falls through to SIMPLE, so a
     * new subtype gets a SimpleDeviceViewHolder unless a branch is added.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is Skeleton -> {
                ItemViewType.SKELETON.ordinal
            }
            is MezzoLight -> {
                ItemViewType.MEZZO_LIGHT.ordinal
            }
            is DoorWindowTwrSensor, is SensorZWave, is MotionTwrSensor -> {
                ItemViewType.SENSOR.ordinal
            }
            is VirtualSwitches -> {
                ItemViewType.VIRTUAL_SWITCHES.ordinal
            }
            is BinarySwitchZWave -> {
                ItemViewType.SWITCH.ordinal
            }
            is BinarySwitchZWaveSubDevice -> {
                ItemViewType.SWITCH.ordinal
            }
            is DoorLock -> {
                ItemViewType.SWITCH.ordinal
            }
            is Dimmer -> {
                ItemViewType.DIMMER.ordinal
            }
            is SimpleZWave -> {
                ItemViewType.SIMPLE.ordinal
            }
            is SimpleZWaveSubDevice -> {
                ItemViewType.SIMPLE.ordinal
            }
            is SimpleTwr -> {
                ItemViewType.SIMPLE.ordinal
            }
            else -> {
                ItemViewType.SIMPLE.ordinal
            }
        }
    }

    /**
     * The ordinals serve as RecyclerView view type ints, and holders are recycled only among items
     * of the same ordinal. Both the mapping and the creation code read ordinal, so reordering the
     * values stays consistent.
     */
    private enum class ItemViewType {
        SIMPLE,
        SWITCH,
        DIMMER,
        MEZZO_LIGHT,
        VIRTUAL_SWITCHES,
        SENSOR,
        SKELETON
    }

    companion object {
        /**
         * This is the number of placeholder rows shown during syncing. Each becomes a
         * SkeletonViewHolder.
         */
        private const val SKELETON_COUNT = 6
        /**
         * Skeleton ids count down from this value, so they stay negative and do not collide with
         * device ids, provided those are non-negative.
         */
        private const val SKELETON_ID_BASE = -1L
    }
}
