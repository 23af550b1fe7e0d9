package com.fenletor.android.mezzo.scenes.screens.multilevel.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.fenletor.android.mezzo.R

/**
 * Asks for a sensor value: setupTextView fills in the message, validate checks what was typed, and
 * onPositive gets the accepted value. A rejected value keeps the dialog open with an error.
 */
class MultilevelDialogFragment : DialogFragment() {
    var setupTextView: (TextView) -> Unit = {}
    var validate: (String) -> ValidationResponse = { ValidationResponse.Failure }
    var onPositive: (Double) -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (a rotation, say), it has lost the callbacks its caller set, so
        // it closes instead of refusing every value.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val message = TextView(context).also(setupTextView)
        val input = EditText(context).apply {
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, 0)
            addView(message)
            addView(input)
        }
        val dialog = AlertDialog.Builder(context)
            .setView(layout)
            .setPositiveButton(R.string.ok, null)
            .setNegativeButton(R.string.cancel, null)
            .create()
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                when (val response = validate(input.text.toString())) {
                    is ValidationResponse.Success -> {
                        onPositive(response.value)
                        dismiss()
                    }
                    ValidationResponse.Failure -> input.error = getString(R.string.scene_multilevel_value_invalid)
                }
            }
        }
        return dialog
    }
}
