/*
 * Shows the sub-devices of one parent device in a list and passes item taps, save taps and
 * edit-screen results to a Moxy presenter, which drives the view back through the
 * IMultichannelSubDevicesView calls. The parent id and any earlier changes arrive in the arguments
 * written by getInstance and are read once in providePresenter. A tap leads the presenter to call
 * openEditDeviceScreen, whose returned change goes to presenter.onResult. Saving ends in finish,
 * which hands the collected changes to the calling activity under KEY_RESULT and closes it.
 */
package com.fenletor.android.mezzo.mvp.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.MultichannelSubDevicesFragmentBinding
import com.fenletor.android.mezzo.databinding.MultichannelSubdeviceItemLayoutBinding
import com.fenletor.android.mezzo.mvp.model.subdevices.entities.SubDeviceDto
import com.fenletor.android.mezzo.mvp.model.subdevices.interactor.IMultichannelSubDevicesInteractor
import com.fenletor.android.mezzo.mvp.presenter.MultichannelSubDeviceChange
import com.fenletor.android.mezzo.mvp.presenter.MultichannelSubDevicesPresenter
import com.fenletor.android.mezzo.mvp.presenter.MultichannelSubDevicesState
import com.fenletor.android.mezzo.mvp.view.activity.ActionBarFragmentActivity
import com.fenletor.android.mezzo.mvp.view.adapter.BaseRecyclerViewAdapter
import com.fenletor.android.mezzo.mvp.view.fragment.base.BaseActionBarFragment
import com.fenletor.android.mezzo.mvp.view.iView.IMultichannelSubDevicesView
import com.fenletor.android.mezzo.utils.newAppPermissions.activityForResultLauncher
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import java.util.ArrayList
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import org.koin.android.ext.android.getKoinScope

class MultichannelSubDevicesFragment : BaseActionBarFragment(R.layout.multichannel_sub_devices_fragment),
    IMultichannelSubDevicesView {

    private val binding by viewBinding(MultichannelSubDevicesFragmentBinding::bind)

    @InjectPresenter
    lateinit var presenter: MultichannelSubDevicesPresenter

    /**
     * Only an OK result whose extras hold a MultichannelSubDeviceChange under KEY_RESULT reaches
     * the presenter; a cancel, missing extras or a value of another type is silently dropped.
     */
    private val multichannelSubDeviceChangeLauncher by activityForResultLauncher { result ->
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            result.data?.extras?.let { extras ->
                // The typed getSerializable overload exists only from API 33
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    extras.getSerializable(KEY_RESULT, MultichannelSubDeviceChange::class.java)
                } else {
                    extras.getSerializable(KEY_RESULT) as? MultichannelSubDeviceChange
                }
            }?.let {
                presenter.onResult(it)
            }
        }
    }

    private val subDevicesAdapter = BaseRecyclerViewAdapter<SubDeviceDto, MultichannelSubdeviceItemLayoutBinding>(
        R.layout.multichannel_subdevice_item_layout,
        { _, item, vh ->
            vh.binding.setDevice(item)
            vh.binding.icon.setImageResource(item.icon)
        },
        { vh ->
            vh.itemView.tag = vh
            vh.itemView.setOnClickListener {
                (it.tag as? BaseRecyclerViewAdapter.ViewHolder<*>)?.let {
                    // The position is read at click time, so it reflects any moves in the list
                    // since the row was bound.
                    presenter.onItemClick(it.absoluteAdapterPosition)
                }
            }
        })

    @ProvidePresenter
    fun providePresenter(): MultichannelSubDevicesPresenter {
        // -1 marks "no id": absent arguments and an absent key both end as -1, which throws before
        // any presenter is built.
        val id = arguments?.getLong(KEY_PARENT_DEVICE_ID, -1L) ?: -1L
        if (id == -1L)
            throw IllegalArgumentException("No parent device id in arguments")

        @Suppress("UNCHECKED_CAST")
        val changes = (arguments?.getSerializable(KEY_DEVICE_CHANGE) as? ArrayList<MultichannelSubDeviceChange>) ?: listOf()

        // The interactor comes from this fragment's Koin scope and is handed to the presenter with
        // the id and changes.
        val interactor = getKoinScope().get<IMultichannelSubDevicesInteractor>()
        return MultichannelSubDevicesPresenter(id, changes, interactor)
    }

    override val isBackButtonAvailable: Boolean
        get() = true
    override val isHomeButtonAvailable: Boolean
        get() = false
    override val title: String
        get() = getString(R.string.multichannel_devices_title)



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = subDevicesAdapter
        binding.saveButton.setOnClickListener {
            presenter.save()
        }
    }

    override fun setSubDevices(devices: List<SubDeviceDto>) {
        // The three visibilities switch together: a non-empty list shows the list and save button,
        // and an empty one shows only the empty-state text.
        binding.subdevicesScrollView.visibility = if (devices.isNotEmpty()) View.VISIBLE else View.GONE
        binding.saveButton.visibility = if (devices.isNotEmpty()) View.VISIBLE else View.GONE
        binding.emptySubDevicesText.visibility = if (devices.isNotEmpty()) View.GONE else View.VISIBLE
        subDevicesAdapter.items = devices
        // The whole list is replaced at once, so every row is redrawn rather than diffed.
        subDevicesAdapter.notifyDataSetChanged()
    }

    override fun showError() {
        binding.root.showLongSnackbar(getString(R.string.multichannel_devices_error_load))
    }

    override fun openEditDeviceScreen(id: Long, change: MultichannelSubDeviceChange?) {
        val intent = ActionBarFragmentActivity.getIntent(requireContext()) {
            MultichannelSubDeviceEditFragment.getInstance(id, change)
        }
        multichannelSubDeviceChangeLauncher.launch(intent)
    }

    /**
     * The ArrayList is Serializable, so it fits in the result intent; the public KEY_RESULT lets
     * the caller read it back the same way the launcher above reads child results.
     */
    override fun finish(changes: ArrayList<MultichannelSubDeviceChange>) {
        requireActivity().setResult(
            Activity.RESULT_OK, Intent().apply {
                putExtra(KEY_RESULT, changes)
            })
        requireActivity().finish()
    }

    override fun setState(uiState: MultichannelSubDevicesState) {
        with(binding) {
            // Whether saving is allowed is decided by the presenter; the view only mirrors the
            // flag.
            saveButton.isEnabled = uiState.isSaveButtonEnabled
        }
    }

    companion object {
        private const val KEY_PARENT_DEVICE_ID = "KEY_PARENT_DEVICE_ID"
        private const val KEY_DEVICE_CHANGE = "KEY_DEVICE_CHANGE"
        const val KEY_RESULT = "KEY_RESULT"

        /**
         * Writes exactly the two keys providePresenter reads, so this factory is the way to give
         * the fragment the parent id it requires.
         */
        @JvmStatic
        fun getInstance(deviceId: Long, changes: ArrayList<MultichannelSubDeviceChange>) =
            MultichannelSubDevicesFragment().apply {
                arguments = Bundle().apply {
                    putLong(KEY_PARENT_DEVICE_ID, deviceId)
                    putSerializable(KEY_DEVICE_CHANGE, changes)
                }
            }
    }

}
