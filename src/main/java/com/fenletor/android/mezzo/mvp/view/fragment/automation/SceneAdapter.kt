/*
 * Shows scenes in a RecyclerView list and diffs updates with SceneDiffUtils. Every control tap on
 * a row is forwarded to the matching constructor callback, keyed by the scene's number.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.automation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.fenletor.android.mezzo.databinding.SceneListItemBinding
import com.fenletor.android.mezzo.utils.Helper

class SceneAdapter(
    val onSceneClick: (id: Int) -> Unit,
    val onDeleteClick: (id: Int) -> Unit,
    val onEditClick: (id: Int) -> Unit,
    val onActionClick: (id: Int) -> Unit,
    val onActivateClick: (id: Int) -> Unit,
    val onSwitch: (id: Int, value: Boolean) -> Unit,
) : ListAdapter<SceneModel, SceneViewHolder>(SceneDiffUtils()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SceneViewHolder {
        // The row is inflated with attachToParent false because RecyclerView attaches it itself.
        return SceneViewHolder(
            SceneListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: SceneViewHolder, position: Int) {
        val item = getItem(position)
        holder.onBind(item)
        // Listeners are reassigned on every bind, so a recycled holder reports the number of the
        // item it now shows, not the previous one.
        with(holder.binding) {
            activateButton.setOnClickListener {
                // Only the activate button gives haptic feedback, a short vibration before its
                // callback.
                Helper.vibrate(root.context, Helper.VIBRATE_SHORT)
                onActivateClick(item.number)
            }

            root.setOnClickListener {
                onSceneClick(item.number)
            }

            deleteButton.setOnClickListener {
                onDeleteClick(item.number)
            }

            editButton.setOnClickListener {
                onEditClick(item.number)
            }

            forceActionButton.setOnClickListener {
                onActionClick(item.number)
            }

            // The listener's untyped value is cast to Boolean before it is passed on with the
            // scene number.
            switchButton.setStateChangeListener { value ->
                onSwitch(item.number, value as Boolean)
            }
        }
    }
}
