/*
 * Lets the user build a time-of-day scene condition that holds at, between, after or before a
 * chosen time, and passes it on to the condition-creation screen. time and secondTime hold the
 * picked values, and type holds the chosen option; type drives both the highlighted element and
 * which condition moveToConditionCreation builds. Every time element opens a MaterialTimePicker
 * under one shared tag. pickingSecondTime tells that picker's result which field to write, and it
 * is kept in the saved state so that onViewCreated can attach a new listener to a picker the
 * fragment manager restored. The finished condition is wrapped with the scene builder and sent
 * through navigation.
 */
package com.fenletor.android.mezzo.scenes.screens.time

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentSelectTimeBinding
import com.fenletor.android.mezzo.scenes.ActionBarState
import com.fenletor.android.mezzo.scenes.dayTimeFormatter
import com.fenletor.android.mezzo.scenes.getDayTime
import com.fenletor.android.mezzo.scenes.setActionBarState
import com.fenletor.android.mezzo.scenes.element.BetweenTimesSceneCondition
import com.fenletor.android.mezzo.scenes.element.StatefulSceneCondition
import com.fenletor.android.mezzo.scenes.element.TimeCondition
import com.fenletor.android.mezzo.scenes.element.TimeSceneCondition
import com.fenletor.android.mezzo.scenes.element.condition.time.MezzoDayTime
import com.fenletor.android.mezzo.scenes.element.condition.time.TimeOperand
import com.fenletor.android.mezzo.scenes.screens.create.condition.DeviceConditionDelegate
import com.fenletor.mezzo.sharedAndroidUI.view.BaseFragment
import java.time.LocalDateTime

class SelectTimeFragment : BaseFragment(R.layout.fragment_select_time) {

    private val args by navArgs<SelectTimeFragmentArgs>()
    /**
     * The binding is taken from the layout passed to the BaseFragment constructor, so it is valid
     * only while that view exists.
     */
    private val binding by viewBinding(FragmentSelectTimeBinding::bind)

    private val formatter = dayTimeFormatter

    /**
     * Read once when the fragment instance is created. It seeds both times and is also the
     * starting hour and minute every time a picker opens, rather than the stored time.
     */
    private val currentTime = LocalDateTime.now()

    /**
     * getDayTime turns an hour and minute into a LocalDateTime. secondTime starts with the same
     * value, so a between range begins as the same time at both ends.
     */
    private var time = getDayTime(currentTime.hour, currentTime.minute)
    private var secondTime = time
    private var type: TimeConditionType = TimeConditionType.AT_THIS_TIME

    /**
     * The lambda given to showTimePicker is lost when the view is recreated. This flag is what
     * lets the restored picker's listener tell the first time from the second.
     */
    private var pickingSecondTime = false


    private fun setTime(value: LocalDateTime) {
        time = value
        updateTimeViews()
    }

    /**
     * One string serves all four elements, since they all display the same first time.
     */
    private val timeString: String get() = time.format(formatter)

    private fun setSecondTime(value: LocalDateTime) {
        secondTime = value
        updateSecondTimeView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateTimeViews()
        updateSecondTimeView()

        // The flag is restored before the listener below reads it. With no saved bundle, as on
        // first creation, it falls back to false.
        pickingSecondTime = savedInstanceState?.getBoolean("pickingSecondTime") ?: false
        (childFragmentManager.findFragmentByTag("timerPickerDialog") as? MaterialTimePicker)?.let { picker ->
            picker.addOnPositiveButtonClickListener {
                val pickedTime = getDayTime(picker.hour, picker.minute)
                if (pickingSecondTime) setSecondTime(pickedTime) else setTime(pickedTime)
            }
        }

        binding.atThisTimeElement.onTimeClick = {
            showTimePickerOne()
        }
        binding.betweenTimesElement.onTimeClick = {
            showTimePickerOne()
        }
        binding.afterTimeElement.onTimeClick = {
            showTimePickerOne()
        }
        binding.beforeTimeElement.onTimeClick = {
            showTimePickerOne()
        }
        // Only the between element has a second time. The refresh below runs right away, before
        // any pick; the real update comes from setSecondTime once the user confirms.
        binding.betweenTimesElement.onRightTimeClick = {
            pickingSecondTime = true
            showTimePicker {
                setSecondTime(it)
            }
            updateSecondTimeView()
        }


        binding.atThisTimeElement.onChoose = {
            onAtThisTimeElementClick()
        }
        binding.betweenTimesElement.onChoose = {
            onBetweenTheseTimesElementClick()
        }
        binding.afterTimeElement.onChoose = {
            onAfterThisTimeElementClick()
        }
        binding.beforeTimeElement.onChoose = {
            onBeforeThisTimeElementClick()
        }

        binding.nextButton.setOnClickListener {
            moveToConditionCreation()
        }


        // Re-applies the highlight from the stored type, so a recreated view in the same fragment
        // instance keeps the selection.
        when(type) {
            TimeConditionType.AT_THIS_TIME -> chooseAtThisTime()
            TimeConditionType.BETWEEN_THESE_TIMES -> chooseBetweenTheseTimes()
            TimeConditionType.AFTER_THIS_TIME -> chooseAfterThisTime()
            TimeConditionType.BEFORE_THIS_TIME -> chooseBeforeThisTime()
        }
    }

    /**
     * Only the picker-target flag goes into the bundle; the times and type are not written to it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("pickingSecondTime", pickingSecondTime)
    }

    override fun onStart() {
        super.onStart()
        setActionBarState(
            ActionBarState(
                getString(R.string.new_scene_condition_scene_select_state),
                true,
                args.sceneBuilder.isCancelShown
            )
        )
    }

    private fun onAtThisTimeElementClick() {
        type = TimeConditionType.AT_THIS_TIME
        chooseAtThisTime()
    }

    /**
     * Each choose method marks exactly one of the four elements and clears the other three. The
     * matching on...Click method also sets type first, while onViewCreated calls the choose method
     * alone to restore the highlight.
     */
    private fun chooseAtThisTime() {
        binding.atThisTimeElement.isChosen = true
        binding.betweenTimesElement.isChosen = false
        binding.afterTimeElement.isChosen = false
        binding.beforeTimeElement.isChosen = false
    }

    private fun onBetweenTheseTimesElementClick() {
        type = TimeConditionType.BETWEEN_THESE_TIMES
        chooseBetweenTheseTimes()
    }

    private fun chooseBetweenTheseTimes() {
        binding.betweenTimesElement.isChosen = true
        binding.atThisTimeElement.isChosen = false
        binding.afterTimeElement.isChosen = false
        binding.beforeTimeElement.isChosen = false

    }

    private fun onAfterThisTimeElementClick() {
        type = TimeConditionType.AFTER_THIS_TIME
        chooseAfterThisTime()
    }

    private fun chooseAfterThisTime() {
        binding.afterTimeElement.isChosen = true
        binding.atThisTimeElement.isChosen = false
        binding.betweenTimesElement.isChosen = false
        binding.beforeTimeElement.isChosen = false
    }

    private fun onBeforeThisTimeElementClick() {
        type = TimeConditionType.BEFORE_THIS_TIME
        chooseBeforeThisTime()
    }

    private fun chooseBeforeThisTime() {
        binding.beforeTimeElement.isChosen = true
        binding.atThisTimeElement.isChosen = false
        binding.betweenTimesElement.isChosen = false
        binding.afterTimeElement.isChosen = false
    }


    private fun showTimePickerOne() {
        // Cleared here so that a restored picker writes to the first time, not the second.
        pickingSecondTime = false
        showTimePicker {
            setTime(it)
        }
        updateTimeViews()
    }

    private fun showTimePicker(onPositive: (LocalDateTime) -> Unit) {
        // The picker always opens at currentTime, not at the time already stored.
        val picker = MaterialTimePicker.Builder()
            .setTimeFormat(TimeFormat.CLOCK_12H)
            .setTitleText(R.string.new_scene_condition_scene_select_time)
            .setHour(currentTime.hour)
            .setMinute(currentTime.minute)
            .build()
        picker.addOnPositiveButtonClickListener {
            val pickedTime = getDayTime(picker.hour, picker.minute)
            onPositive(pickedTime)
        }
        // This tag must match the lookup in onViewCreated, or a picker restored after recreation
        // would have no listener.
        picker.show(childFragmentManager, "timerPickerDialog")
    }

    private fun updateTimeViews() {
        binding.atThisTimeElement.contentTextView.text = timeString
        binding.betweenTimesElement.contentTextView.text = timeString
        binding.afterTimeElement.contentTextView.text = timeString
        binding.beforeTimeElement.contentTextView.text = timeString
    }

    private fun updateSecondTimeView() {
        binding.betweenTimesElement.contentRightTextView.text = secondTime.format(formatter)
    }


    private fun moveToConditionCreation() {
        val operand = args.operand
        val sceneBuilder = args.sceneBuilder
        // Only the hour and minute are kept; for example, 14:05 becomes MezzoDayTime(14, 5).
        val time = MezzoDayTime(this.time.hour, this.time.minute)
        val condition: TimeCondition = when(type) {
            TimeConditionType.AT_THIS_TIME -> TimeSceneCondition(operand, TimeOperand.AT_THIS_TIME, time)
            // Only the between option reads secondTime; the other three build a TimeSceneCondition
            // from the first time with the matching TimeOperand.
            TimeConditionType.BETWEEN_THESE_TIMES -> BetweenTimesSceneCondition(operand, time, MezzoDayTime(secondTime.hour, secondTime.minute))
            TimeConditionType.AFTER_THIS_TIME -> TimeSceneCondition(operand, TimeOperand.AFTER_THIS_TIME, time)
            TimeConditionType.BEFORE_THIS_TIME -> TimeSceneCondition(operand, TimeOperand.BEFORE_THIS_TIME, time)
        }
        // The cast requires both time condition types to also be StatefulSceneCondition; otherwise
        // it throws ClassCastException before navigation.
        val delegate = DeviceConditionDelegate(condition as StatefulSceneCondition, sceneBuilder)
        val directions =
            SelectTimeFragmentDirections.toConditionCreation(delegate)
        findNavController().navigate(directions)
    }


    /**
     * Holds the screen's current option. It is private to the fragment and is mapped onto
     * TimeOperand values only when the condition is built.
     */
    private enum class TimeConditionType {
        AT_THIS_TIME,
        BETWEEN_THESE_TIMES,
        AFTER_THIS_TIME,
        BEFORE_THIS_TIME,
    }
}
