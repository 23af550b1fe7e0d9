/*
 * Shows devices grouped by type in one list by merging one cursor per device type, each optionally
 * preceded by a one-row title cursor that names the type. swapCursorForType updates one type's
 * cursor and rebuilds the merged cursor. The rebuild records which positions are titles and which
 * position range belongs to each type. Binding and view types use those records: title positions
 * get a title row, and other positions are read as a device whose class is chosen by the type
 * range they fall in. Tapping a device row reports it to the ItemActionListener.
 */
package com.fenletor.android.mezzo.mvp.view.adapter.multCursor

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.database.MergeCursor
import android.provider.BaseColumns
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.DeviceSetContentListItemBinding
import com.fenletor.android.mezzo.databinding.DeviceSetContentListTitleBinding
import com.fenletor.android.mezzo.model.devices.Device
import com.fenletor.android.mezzo.model.devices.DeviceIdent
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.model.types.DeviceType
import com.fenletor.android.mezzo.mvp.view.adapter.CursorRecyclerViewAdapter
import com.fenletor.android.mezzo.mvp.view.adapter.deviceList.CursorViewHolder
import java.util.EnumMap

class AddDeviceListAdapter(context: Context) : CursorRecyclerViewAdapter<CursorViewHolder>(context, null) {
    companion object {
        private const val COLUMN_TITLE = "title"

        private const val TYPE_DEVICE = 1
        private const val TYPE_TITLE = 2
    }

    private var itemActionListener: ItemActionListener? = null
    /**
     * Keyed by enum, so iteration, and with it the list order, follows DeviceType declaration
     * order.
     */
    private val cursorMap: MutableMap<DeviceType, Cursor> = EnumMap<DeviceType, Cursor>(DeviceType::class.java)
    /**
     * For each type, the half-open range [first, second) of merged positions that hold its device
     * rows; title rows lie outside every range.
     */
    private val typeBorders = EnumMap<DeviceType, Pair<Int, Int>>(DeviceType::class.java)
    private val titlesSet = HashSet<Int>()
    private var showDeviceTypeAsTitle: Boolean
    fun setItemActionListener(itemActionListener: ItemActionListener) {
        this.itemActionListener = itemActionListener
    }

    fun setShowDeviceTypeAsTitle(showDeviceTypeAsTitle: Boolean) {
        this.showDeviceTypeAsTitle = showDeviceTypeAsTitle
    }

    private fun fromCursor(cursor: Cursor): Device<*>? {
        return getDevice(cursor, getDeviceIdent(cursor))
    }

    /**
     * getDeviceIdent moves the adapter's cursor to the position before getDevice runs, so
     * getDevice reads that row.
     */
    private fun fromCursor(position: Int): Device<*>? {
        return getDevice(this.cursor, getDeviceIdent(position))
    }

    private fun getDevice(cursor: Cursor, ident: DeviceIdent): Device<*>? {
        // Wireless devices map to WirelessDevice; every other type is read as ZWaveDevice.
        return Device.fromCursor(
            cursor,
            if (ident.type == DeviceType.WIRELESS) WirelessDevice::class.java else ZWaveDevice::class.java
        )
    }

    override fun onBindViewHolder(viewHolder: CursorViewHolder, cursor: Cursor) {
        // Only device rows need a type lookup; title rows just read their title column.
        if (viewHolder is ItemHolder) {
            val device = fromCursor(cursor)
            viewHolder.binding?.device = device
            if (device?.icon != null) {
                // An icon id of 0 falls back to the dimmer drawable.
                viewHolder.binding?.imageIcon?.setImageResource(
                    if (device.icon.icon != 0) device.icon.icon else R.drawable.ic_device_dimmer
                )
            }
        } else {
            (viewHolder as TitleHolder).binding?.text = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TITLE))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CursorViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            TYPE_DEVICE -> {
                val inflate: View = inflater.inflate(
                    R.layout.device_set_content_list_item,
                    parent,
                    false
                )
                ItemHolder(inflate)
            }
            TYPE_TITLE -> {
                val inflate: View = inflater.inflate(
                    R.layout.device_set_content_list_title,
                    parent,
                    false
                )
                TitleHolder(inflate)
            }
            else -> throw IllegalStateException("Unknown type: $viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (titlesSet.contains(position)) TYPE_TITLE else TYPE_DEVICE
    }

    fun swapCursorForType(type: DeviceType, cursor: Cursor?) {
        // A null or empty cursor removes the type, so an empty category gets no title either.
        if (cursor == null || cursor.count == 0) {
            cursorMap.remove(type)
        } else {
            cursorMap[type] = cursor
        }
        // Borders are rebuilt from scratch below, so ranges of removed types cannot linger.
        typeBorders.clear()
        updateBaseCursor()
    }

    @Synchronized
    private fun updateBaseCursor() {
        titlesSet.clear()
        // Two slots per type leave room for a title and a category; with titles off, the unused
        // trailing slots stay null, and MergeCursor skips null entries.
        val cursorArray = arrayOfNulls<Cursor>(2 * cursorMap.size)
        var i = 0
        var prevLimit = 0
        for (type in cursorMap.keys) {
            if (showDeviceTypeAsTitle) {
                val head = MatrixCursor(arrayOf<String>(BaseColumns._ID, COLUMN_TITLE), 1)
                // The title row's _ID is -1 and its text is the type's toString.
                head.addRow(arrayOf<Any>(-1, type.toString()))
                cursorArray[i++] = head
                // Example with titles on and two types of 3 and 2 rows: the title is at 0 and the
                // first range is (1,4); the next title is at 4 and the second range is (5,7);
                // titlesSet is {0, 4}.
                titlesSet.add(prevLimit++)
            }
            val category = cursorMap[type]
            cursorArray[i++] = category

            checkNotNull(category) { "Null cursor in the map" }
            val nextLimit = prevLimit + category.count
            typeBorders[type] = Pair(prevLimit, nextLimit)
            prevLimit = nextLimit
        }
        // With no types left, the adapter gets a null cursor instead of an empty merge.
        swapCursor(if (cursorArray.size == 0) null else MergeCursor(cursorArray))
    }

    fun release() {
        swapCursor(null)
    }

    private fun getDeviceIdent(position: Int): DeviceIdent {
        val cursor = this.cursor
        cursor.moveToPosition(position)
        return getDeviceIdent(cursor)
    }

    private fun getDeviceIdent(cursor: Cursor): DeviceIdent {
        val id = cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID))
        // The merged cursor's current position decides the type, so callers must move the cursor
        // to the row first.
        val position = cursor.position
        var type: DeviceType? = null
        for (deviceType in typeBorders.keys) {
            val pair = typeBorders[deviceType]
            // Looks for the range with first <= position < second; a title position matches none
            // and throws.
            if (pair!!.first > position) continue
            if (position < pair.second) {
                type = deviceType
                break
            }
        }
        if (type == null) {
            throw IllegalStateException("Unable to define a type for item with position: $position")
        }

        return DeviceIdent(id, type)
    }

    private inner class ItemHolder(itemView: View) : CursorViewHolder(
        itemView, this@AddDeviceListAdapter
    ) {
        var binding : DeviceSetContentListItemBinding? = DataBindingUtil.bind(itemView)

        init {
            binding?.let {
                // The binding root is itemView, so this replaces the row click listener that
                // CursorViewHolder set.
                it.root.setOnClickListener(){

                    // The device is looked up from the position at click time; with no cursor the
                    // listener gets null.
                    if (null != itemActionListener) {
                        itemActionListener?.onAdd(
                            if (cursor != null) fromCursor(layoutPosition) else null
                        )
                    }
                }
            }
        }
    }

    interface ItemActionListener {
        fun onAdd(device: Device<*>?)
    }

    private inner class TitleHolder(itemView: View) : CursorViewHolder(itemView, this@AddDeviceListAdapter) {
        var binding: DeviceSetContentListTitleBinding? = DataBindingUtil.bind(itemView)
    }

    init {
        // Titles are on unless turned off, and a change applies only at the next
        // swapCursorForType.
        showDeviceTypeAsTitle = true
    }
}
