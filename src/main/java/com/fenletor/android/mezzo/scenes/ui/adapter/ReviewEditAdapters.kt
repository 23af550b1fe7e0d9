/*
 * Shows the conditions and actions of a scene under review, each in a row built in code with HTML
 * text and edit, delete and operand buttons. Both adapters only report taps through callbacks and
 * never change their lists, so the caller must update the scene and refresh the adapter.
 * BlockableReviewAdapter adds a blocked state that disables every row's buttons, applied on each
 * bind.
 */
package com.fenletor.android.mezzo.scenes.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.parseAsHtml
import androidx.recyclerview.widget.RecyclerView
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.element.BrokenSceneCondition
import com.fenletor.android.mezzo.scenes.element.SceneAction
import com.fenletor.android.mezzo.scenes.element.SceneCondition
import com.fenletor.android.mezzo.scenes.element.condition.Operand

/**
 * A review row: the element's text with an edit and a delete button, and for a condition after
 * the first a button that switches its operand between AND and OR.
 */
class ReviewRowHolder(
    val layout: LinearLayout,
    val textView: TextView,
    val operandButton: Button,
    val editButton: Button,
    val deleteButton: Button
) : RecyclerView.ViewHolder(layout)

/**
 * Lays out the text above a horizontal row holding the operand, edit and delete buttons in that
 * order; the operand button gets its text at bind time.
 */
private fun ViewGroup.createReviewRow(): ReviewRowHolder {
    val layout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        // Full-width RecyclerView.LayoutParams, so each row spans the list.
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
    val text = TextView(context)
    val buttons = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    val operand = Button(context)
    val edit = Button(context).apply { setText(R.string.scenes_edit) }
    val delete = Button(context).apply { setText(R.string.scenes_delete) }
    listOf(operand, edit, delete).forEach { buttons.addView(it) }
    layout.addView(text)
    layout.addView(buttons)
    return ReviewRowHolder(layout, text, operand, edit, delete)
}

/**
 * Turns the edit, delete and operand buttons of every row off while the scene is being saved.
 */
abstract class BlockableReviewAdapter : RecyclerView.Adapter<ReviewRowHolder>() {
    /**
     * Read by subclasses and changed only through blockAllButtons and unblockAllButtons.
     */
    protected var isBlocked = false
        private set

    fun blockAllButtons() {
        isBlocked = true
        // Rebinds every row so applyBlocking runs with the new state; each subclass must call
        // applyBlocking in onBindViewHolder for this to reach its rows.
        notifyDataSetChanged()
    }

    fun unblockAllButtons() {
        isBlocked = false
        notifyDataSetChanged()
    }

    protected fun ReviewRowHolder.applyBlocking() {
        // Hidden buttons are disabled too, and the row text is left as it is.
        listOf(operandButton, editButton, deleteButton).forEach { it.isEnabled = !isBlocked }
    }
}

class ReviewEditConditionAdapter(
    private val context: Context,
    private val conditions: List<SceneCondition>,
    private val onOperandChanged: (SceneCondition, Operand) -> Unit,
    private val onEditClicked: (SceneCondition) -> Unit,
    private val onDeleteClicked: (SceneCondition) -> Unit
) : BlockableReviewAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = parent.createReviewRow()

    override fun onBindViewHolder(holder: ReviewRowHolder, position: Int) {
        val condition = conditions[position]
        val description = condition.getDescription(context)
        // A broken condition shows its description alone. Any other condition is put into its
        // prefix string resource as the format argument, and the result is parsed as HTML.
        holder.textView.text = (
            if (condition is BrokenSceneCondition) description
            else context.getString(condition.prefix.capitalized, description)
        ).parseAsHtml()
        val operand = condition.operand
        // The first condition has no operand to switch, so its button is hidden.
        holder.operandButton.visibility = if (operand == Operand.FIRST) android.view.View.GONE else android.view.View.VISIBLE
        // Fills the string's format argument with "" so that only the operand word shows.
        operand.stringRes?.let { holder.operandButton.text = context.getString(it, "") }
        holder.operandButton.setOnClickListener {
            // Asks for the opposite operand: AND gives OR, and any other gives AND, so an OR
            // condition asks for AND.
            onOperandChanged(condition, if (operand == Operand.AND) Operand.OR else Operand.AND)
        }
        holder.editButton.setOnClickListener { onEditClicked(condition) }
        // With one condition left, the delete button is hidden, so the last condition cannot be
        // removed here.
        holder.deleteButton.visibility = if (conditions.size > 1) android.view.View.VISIBLE else android.view.View.GONE
        holder.deleteButton.setOnClickListener { onDeleteClicked(condition) }
        holder.applyBlocking()
    }

    override fun getItemCount(): Int = conditions.size
}

class ReviewEditActionAdapter(
    private val context: Context,
    private val actions: List<SceneAction>,
    private val onEditClicked: (SceneAction) -> Unit,
    private val onDeleteClicked: (SceneAction) -> Unit
) : BlockableReviewAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = parent.createReviewRow()

    override fun onBindViewHolder(holder: ReviewRowHolder, position: Int) {
        val action = actions[position]
        holder.textView.text = action.getDescription(context).parseAsHtml()
        // Actions have no operand, so this button is always hidden.
        holder.operandButton.visibility = android.view.View.GONE
        holder.editButton.setOnClickListener { onEditClicked(action) }
        // Same rule as for conditions: the last action cannot be deleted here.
        holder.deleteButton.visibility = if (actions.size > 1) android.view.View.VISIBLE else android.view.View.GONE
        holder.deleteButton.setOnClickListener { onDeleteClicked(action) }
        holder.applyBlocking()
    }

    override fun getItemCount(): Int = actions.size
}
