/*
 * Lets the user choose a sunrise or sunset offset in minutes, from -255 to 255, then passes it on
 * as a scene condition. The offset field is the only source of truth. The seek bar, the numeric
 * dialog and the restore in onCreateView all write it through setOffset, which also re-syncs the
 * seek bar position and the title. When the user moves on, moveToConditionCreation reads the
 * field, builds the condition that matches args.type, and navigates with it.
 */
package com.fenletor.android.mezzo.scenes.screens.time

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.annotation.StringRes
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentSetupOffsetBinding
import com.fenletor.android.mezzo.scenes.ActionBarState
import com.fenletor.android.mezzo.scenes.getTime
import com.fenletor.android.mezzo.scenes.setActionBarState
import com.fenletor.android.mezzo.scenes.element.SunriseOffsetSceneCondition
import com.fenletor.android.mezzo.scenes.element.SunsetOffsetSceneCondition
import com.fenletor.android.mezzo.scenes.element.condition.data.SunPosition
import com.fenletor.android.mezzo.scenes.screens.create.condition.DeviceConditionDelegate
import com.fenletor.android.mezzo.scenes.screens.multilevel.dialog.MultilevelDialogFragment
import com.fenletor.android.mezzo.scenes.screens.multilevel.dialog.ValidationResponse
import com.fenletor.mezzo.sharedAndroidUI.view.BaseFragment
import kotlin.math.round

class SetupOffsetFragment : BaseFragment() {

    companion object {
        /**
         * The seek bar runs 0..100 while offsets span 510 minutes, so OFFSET_STEP is 510 / 100 =
         * 5.1 minutes per bar step: offset -255 maps to 0, 0 maps to 50 and 255 maps to 100.
         */
        private const val SEEK_BAR_MAX_VALUE = 100.0
        private const val OFFSET_VALUES_COUNT = 2 * 255.0
        private const val OFFSET_MIN_VALUE = -255.0
        private const val OFFSET_MAX_VALUE = 255.0
        private const val OFFSET_STEP = OFFSET_VALUES_COUNT / SEEK_BAR_MAX_VALUE
    }

    private var _binding: FragmentSetupOffsetBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView clears _binding.
     */
    private val binding: FragmentSetupOffsetBinding
        get() = _binding!!

    private val args: SetupOffsetFragmentArgs by navArgs()

    /**
     * Kept on the fragment rather than the view, so it survives view recreation and onCreateView
     * re-applies it.
     */
    private var offset: Int = 0

    // Maps the offset range [-255, 255] onto the seek bar range [0, 100]
    private val progress: Int
        get() = round((offset + OFFSET_MAX_VALUE) / OFFSET_STEP).toInt()

    /**
     * Picks a format string by sun position; setTitle fills it with the two parts returned by
     * getTime.
     */
    val titleRes: Int
        @StringRes get() =
            when (args.type) {
                SunPosition.SUNSET -> R.string.new_scene_condition_scene_sunset_offset_title
                SunPosition.SUNRISE -> R.string.new_scene_condition_scene_sunrise_offset_title
            }

    /**
     * Keeps the exact offset even when the bar can only show an approximation, e.g. offset 3 puts
     * the bar at round(258 / 5.1) = 51.
     */
    private fun setOffset(offset: Int) {
        this.offset = offset
        binding.seekBar.progress = progress
        setTitle()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSetupOffsetBinding.inflate(inflater)

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                // Assigning progress inside setOffset fires this callback with fromUser false;
                // without the guard, a typed 3 would be read back from bar 51 as 5.
                if (!fromUser) return
                // Inverse mapping, e.g. progress 37 gives round(188.7 - 255) = -66, which maps
                // back to bar 37.
                setOffset(round(progress * OFFSET_STEP - OFFSET_MAX_VALUE).toInt())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

        // Restores bar position and title from the retained offset.
        binding.seekBar.progress = progress
        setTitle()

        binding.editButton.setOnClickListener {
            showDialog()
        }

        binding.nextButton.setOnClickListener {
            moveToConditionCreation()
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        setActionBarState(
            ActionBarState(
                getString(R.string.new_scene_condition_scene_offset_settings),
                true,
                args.sceneBuilder.isCancelShown
            )
        )
    }

    private fun showDialog() {
        val dialog = MultilevelDialogFragment()
        dialog.setupTextView = {
            it.setText(dialog.requireContext().getString(R.string.new_scene_condition_scene_sun_position_dialog))
        }

        // Receives the value accepted by validate and rounds it to whole minutes.
        dialog.onPositive = {
            setOffset(round(it).toInt())
        }

        dialog.validate = validate@{
            val value = it.trim().toDoubleOrNull()
            // Input is trimmed and parsed as a Double; blanks, non-numbers and values outside
            // -255..255 (inclusive) are rejected.
            if (value == null || value !in OFFSET_MIN_VALUE..OFFSET_MAX_VALUE) {
                return@validate ValidationResponse.Failure
            }
            return@validate ValidationResponse.Success(value)
        }

        dialog.show(childFragmentManager, "offsetDialog")
    }

    private fun setTitle() {
        val time = getTime(requireContext(), offset, R.plurals.scene_plurals_mins, false)
        binding.titleTextView.text = getString(titleRes, time.first, time.second)
    }

    /**
     * The condition stores offset exactly as typed or slid, not the rounded bar position.
     */
    private fun moveToConditionCreation() {
        val sceneCondition = when (args.type) {
            SunPosition.SUNSET -> {
                SunsetOffsetSceneCondition(
                    operand = args.operand,
                    offsetMinutes = offset
                )
            }

            SunPosition.SUNRISE -> {
                SunriseOffsetSceneCondition(
                    operand = args.operand,
                    offsetMinutes = offset
                )
            }
        }

        // The condition travels together with args.sceneBuilder, so the next screen keeps building
        // the same scene.
        val action = SetupOffsetFragmentDirections.toConditionCreation(
            DeviceConditionDelegate(
                condition = sceneCondition,
                sceneBuilder = args.sceneBuilder
            )
        )

        findNavController().navigate(
            action
        )
    }
}
