/*
 * Shows the list of perimeter devices and turns the presenter's callbacks into screen changes. The
 * presenter drives the flow through IArmPerimeterListView: showData fills the list, initCountdown
 * and updateCountdown run a countdown, and onArming, armingSuccess and armingFailed report the
 * arming outcome. The single btnCancel button stays hidden until initCountdown shows it. It then
 * acts in turn as the cancel button, a disabled progress label and the close button. An empty
 * perimeter is reported through a dialog, and some error paths end by popping this screen off the
 * back stack.
 */
package com.fenletor.android.mezzo.mvp.view.activity

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.snackbar.Snackbar
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.ArmPerimeterListItemBinding
import com.fenletor.android.mezzo.databinding.FragmentArmPerimeterLayoutBinding
import com.fenletor.android.mezzo.mvp.model.perimeter.dto.PerimeterDeviceDto
import com.fenletor.android.mezzo.mvp.presenter.ArmPerimeterPresenter
import com.fenletor.android.mezzo.mvp.view.adapter.BaseListAdapter
import com.fenletor.android.mezzo.mvp.view.fragment.base.BaseActionBarFragment
import com.fenletor.android.mezzo.mvp.view.iView.dblist.IArmPerimeterListView
import com.fenletor.android.mezzo.utils.dialog.DialogsHelper
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showHighSnackbarWithAction
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.getKoinScope

/**
 * Request key of the fragment result published by notifyEmptyPerimeter; a listener must register
 * with this same string.
 */
private const val KEY_ARM_PERIMETER_RESULT = "KEY_ARM_PERIMETER_RESULT"
/**
 * Bundle key inside that result; it is only ever set to true, and only when the user confirms the
 * empty-perimeter dialog.
 */
private const val KEY_IS_NAVIGATION_REQUIRED = "KEY_IS_NAVIGATION_REQUIRED"

class ArmPerimeterFragment : BaseActionBarFragment(R.layout.fragment_arm_perimeter_layout),
    IArmPerimeterListView {
    override val title: String
        get() = getString(R.string.arm_perimeter_screen_title)
    override val isBackButtonAvailable: Boolean
        get() = true
    override val isHomeButtonAvailable: Boolean
        get() = true

    /**
     * The presenter's only constructor argument is resolved from this fragment's Koin scope when
     * the presenter is first created.
     */
    private val presenter by moxyPresenter {
        ArmPerimeterPresenter(
            getKoinScope().get(),
        )
    }

    private val binding by viewBinding(FragmentArmPerimeterLayoutBinding::bind)

    /**
     * Rows are matched by name, so two devices with the same name count as one row for diffing; a
     * matched row is redrawn when the data class equality reports a change.
     */
    private val adapter = BaseListAdapter<PerimeterDeviceDto, ArmPerimeterListItemBinding>(
        object : DiffUtil.ItemCallback<PerimeterDeviceDto>() {
            override fun areItemsTheSame(oldItem: PerimeterDeviceDto, newItem: PerimeterDeviceDto): Boolean =
                oldItem.name == newItem.name

            override fun areContentsTheSame(oldItem: PerimeterDeviceDto, newItem: PerimeterDeviceDto): Boolean =
                oldItem == newItem
        },
        { ArmPerimeterListItemBinding.inflate(layoutInflater, it, false) },
        { itemBinding, model -> with(itemBinding) {
            // The check mark is shown only for devices already in the perimeter and hidden
            // otherwise, which matters because recycled rows keep their previous state.
            imageView.setImageResource(model.icon)
            nameText.text = model.name
            isCheckedImage.isVisible = model.isAddedToPerimeter
        } },
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = adapter
        // The button stays hidden until the presenter calls initCountdown.
        binding.btnCancel.isVisible = false
    }

    /**
     * OK publishes the navigation flag and then leaves; Cancel leaves without any result, so a
     * listener receives nothing in that case.
     */
    override fun notifyEmptyPerimeter() {
        DialogsHelper
            .getCustomBuilder(requireContext())
            .setTitle(R.string.error)
            .setMessage(R.string.arm_perimeter_empty_perimeter_error)
            .setPositiveButton(
                R.string.buttons_okay,
            ) { _, _ ->
                setFragmentResult(
                    KEY_ARM_PERIMETER_RESULT,
                    bundleOf(KEY_IS_NAVIGATION_REQUIRED to true),
                )
                findNavController().popBackStack()
            }
            .setNegativeButton(
                R.string.buttons_cancel,
            ) { _, _ ->
                findNavController().popBackStack()
            }
            .show()
    }

    override fun showData(devices: List<PerimeterDeviceDto>) {
        // submitList diffs against the current list with the callback above, so only changed rows
        // rebind.
        adapter.submitList(devices)
    }

    override fun showError(message: String) {
        // The snackbar is indefinite and stays until OK is tapped, and tapping it also leaves the
        // screen.
        binding.root.showHighSnackbarWithAction(message, Snackbar.LENGTH_INDEFINITE, R.string.buttons_okay) {
            findNavController().popBackStack()
        }
    }

    /**
     * The button is made visible and turned into a cancel control, and it shows the start value
     * right away instead of waiting for the first update.
     */
    override fun initCountdown(startCountValue: Int) {
        with(binding.btnCancel) {
            visibility = View.VISIBLE
            setOnClickListener {
                // The presenter is disposed before navigating, so cancelling ends its work as well
                // as closing the screen.
                presenter.dispose()
                findNavController().popBackStack()
            }
            updateCountdown(startCountValue)
        }
    }

    /**
     * The number is put into the format string; for example, 5 gives that string filled with 5.
     */
    override fun updateCountdown(secondsRemaining: Int) {
        binding.btnCancel.text = getString(
            R.string.arm_perimeter_cancel_button_format,
            secondsRemaining,
        )
    }

    override fun onArming() {
        with(binding.btnCancel) {
            // The listener from initCountdown is still attached, so clicks are blocked here to
            // stop arming from being cancelled.
            isClickable = false
            setText(R.string.arm_perimeter_arm_in_progress)
        }
    }

    override fun armingSuccess() {
        with(binding.btnCancel) {
            isClickable = true
            setText(R.string.arm_perimeter_arm_success)
            // This replaces the cancel listener, so a tap after success only closes the screen and
            // does not dispose the presenter.
            setOnClickListener {
                findNavController().popBackStack()
            }
        }
    }

    override fun armingFailed(message: String) {
        // A failure reuses the indefinite error snackbar, so acknowledging it also closes the
        // screen.
        showError(message)
    }
}
