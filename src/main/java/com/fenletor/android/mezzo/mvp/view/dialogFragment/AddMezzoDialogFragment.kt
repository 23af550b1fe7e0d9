/*
 * Shows a dialog with one button that closes the dialog and then runs whatever callback the host
 * assigned.
 */
package com.fenletor.android.mezzo.mvp.view.dialogFragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentAddMezzoDialogBinding

class AddMezzoDialogFragment : DialogFragment(R.layout.fragment_add_mezzo_dialog) {

    private val binding by viewBinding(FragmentAddMezzoDialogBinding::bind)

    /**
     * Plain property kept outside the arguments, so a fragment rebuilt by the system starts with
     * null and the button then only dismisses.
     */
    var addMezzoCallback: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stretches the dialog window to full width with content height.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        binding.let {
            it.addMezzoBtn.setOnClickListener {
                dismiss()
                addMezzoCallback?.invoke()
            }
        }
    }

}
