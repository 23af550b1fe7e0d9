/*
 * Turns a list of rooms or groups into one flat list of text rows, with each header row followed
 * by its devices, and binds every row into the same plain text holder. Header rows are bold. When
 * a header carries a button text, a tap reports its room or group through onRoomGroupClick. Device
 * rows are normal weight and always report through onDeviceClick.
 */
package com.fenletor.android.mezzo.scenes.ui.adapter

import android.os.Parcelable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenletor.android.mezzo.scenes.devices.NamedSceneEntity
import com.fenletor.android.mezzo.scenes.devices.SceneDevice
import com.fenletor.android.mezzo.scenes.devices.SceneRoomGroup
import com.fenletor.android.mezzo.scenes.devices.VirtualDevice
import kotlinx.parcelize.Parcelize

/**
 * Rooms (or groups), each followed by its devices. A room with a button text can itself be
 * picked; "Other" has none.
 */
class RoomsGroupsSceneDevicesAdapter(
    roomGroups: List<RoomGroupViewModel>,
    private val onRoomGroupClick: (SceneRoomGroup) -> Unit,
    private val onDeviceClick: (SceneDevice) -> Unit
) : RecyclerView.Adapter<TextViewHolder>() {

    @Parcelize
    data class RoomGroupViewModel(
        val roomGroup: SceneRoomGroup,
        val devices: List<SceneDevice>,
        val buttonText: String?
    ) : Parcelable

    /**
     * Flattened once at construction: group A with two devices and group B with none give [A, a1,
     * a2, B], so getItemCount is 4.
     */
    private val rows: List<Any> = roomGroups.flatMap { listOf<Any>(it) + it.devices }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = parent.createTextRow()

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        val textView = holder.textView
        when (val row = rows[position]) {
            is RoomGroupViewModel -> {
                textView.text = row.buttonText?.let { "${row.roomGroup.name} - $it" } ?: row.roomGroup.name
                // Typeface and listener are set on every bind because a holder can be reused for a
                // header after a device, or the reverse. A null listener clears the one left from
                // an earlier row.
                textView.setTypeface(null, android.graphics.Typeface.BOLD)
                textView.setOnClickListener(if (row.buttonText != null) {
                    { onRoomGroupClick(row.roomGroup) }
                } else null)
            }
            is SceneDevice -> {
                textView.text = when (row) {
                    is VirtualDevice -> textView.context.getString(row.nameRes)
                    is NamedSceneEntity -> row.name
                    else -> ""
                }
                textView.setTypeface(null, android.graphics.Typeface.NORMAL)
                textView.setOnClickListener { onDeviceClick(row) }
            }
        }
    }

    override fun getItemCount(): Int = rows.size
}
