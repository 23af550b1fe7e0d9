/*
 * Shows a dialog that lists hubs so the user can pick one or open the setup wizard to add another.
 * getInstance wraps each Mezzo in a HubInfo and stores the whole list in the arguments as one
 * Serializable holder. onCreate reads that holder back, and onViewCreated passes its list to the
 * adapter. Picking a hub hands its ssid to MainActivity and closes the dialog, and onResume also
 * closes it whenever HubManager.hub is already set.
 */
package com.fenletor.android.mezzo.mvp.view.dialogFragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.DialogFragmentSelectMezzoBinding
import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.mvp.view.activity.MainActivity
import com.fenletor.android.mezzo.mvp.view.adapter.SelectMezzoAdapter
import com.fenletor.android.mezzo.mvp.view.dialogFragment.dto.HubInfo
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.mezzo.wizard.ui.WizardActivity
import java.io.Serializable

class SelectMezzoDialogFragment : DialogFragment(R.layout.dialog_fragment_select_mezzo) {

    /**
     * Starts as an empty list, so the adapter still gets a list when the arguments are missing or
     * hold some other type.
     */
    private var mezzoList = MezzoListBundle(listOf())
    private val binding by viewBinding(DialogFragmentSelectMezzoBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On API 33 and later the typed getSerializable is tried first. On older versions, or when
        // that call returns null, the untyped call with a safe cast is used instead. The result is
        // null when there are no arguments.
        val mezzoListBundle = arguments?.let {
            it.takeIf { Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU }
                ?.getSerializable(MEZZO_LIST_KEY, MezzoListBundle::class.java)
                ?: (it.getSerializable(MEZZO_LIST_KEY) as? MezzoListBundle)
        }

        // The type check also rejects null, which leaves the empty default in place.
        if (mezzoListBundle is MezzoListBundle) mezzoList = mezzoListBundle
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = SelectMezzoAdapter(mezzoList.mezzoList)

        with(binding) {
            mezzoRecyclerView.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(requireContext())
                this.adapter = adapter
            }

            // Back presses and outside taps cannot close the dialog, so it closes only through a
            // hub selection or through onResume.
            isCancelable = false
            selectButton.setOnClickListener {
                // The dialog closes only inside the callback and only when the host is a
                // MainActivity; otherwise it stays open.
                adapter.selectHub { mezzo ->
                    (activity as? MainActivity)?.let { mainActivity ->
                        mainActivity.syncDataWithSelectedHub(mezzo.ssid)
                        dismiss()
                    }
                }
            }
            addNewButton.setOnClickListener {
                // setPackage limits the intent to this app's own package.
                requireContext().startActivity(
                    Intent(context, WizardActivity::class.java).setPackage(requireContext().packageName)
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, including the first, so the dialog closes as soon as it is
        // shown if a hub is already set.
        HubManager.hub?.let { dismiss() }
    }

    /**
     * Private holder that lets the whole list travel as one Serializable value in the arguments
     * Bundle.
     */
    private class MezzoListBundle(val mezzoList: List<HubInfo>) : Serializable

    companion object {
        private const val MEZZO_LIST_KEY = "mezzo_list_key"

        fun getInstance(mezzoList: List<Mezzo>): SelectMezzoDialogFragment {
            return SelectMezzoDialogFragment().apply {
                arguments = bundleOf(MEZZO_LIST_KEY to MezzoListBundle(mezzoList.map { HubInfo(it) }))
            }
        }
    }
}
