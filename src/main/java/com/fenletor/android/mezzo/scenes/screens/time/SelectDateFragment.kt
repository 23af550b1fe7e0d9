/*
 * Lets the user build a scene condition on a calendar date, either one day or a range of days, and
 * passes it on to the condition-creation screen. onCreateView inflates the binding, shows the
 * stored dates and wires the two option elements. Tapping a date opens a Material date picker; if
 * the picked date is not earlier than today, it is stored in the date fields and shown. Tapping an
 * element's choose action sets isSingleDate and moves the highlight. The next button turns
 * isSingleDate and the stored dates into a condition, wraps it with the scene builder and
 * navigates on.
 */
package com.fenletor.android.mezzo.scenes.screens.time

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.datepicker.MaterialDatePicker
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentChooseDateBinding
import com.fenletor.android.mezzo.scenes.ActionBarState
import com.fenletor.android.mezzo.scenes.dateFormatter
import com.fenletor.android.mezzo.scenes.millisToDate
import com.fenletor.android.mezzo.scenes.setActionBarState
import com.fenletor.android.mezzo.scenes.element.BetweenDatesSceneCondition
import com.fenletor.android.mezzo.scenes.element.DateSceneCondition
import com.fenletor.android.mezzo.scenes.element.StatefulSceneCondition
import com.fenletor.android.mezzo.scenes.element.TimeCondition
import com.fenletor.android.mezzo.scenes.element.condition.time.MezzoSceneDate
import com.fenletor.android.mezzo.scenes.screens.create.condition.DeviceConditionDelegate
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.BaseFragment
import java.time.LocalDate

class SelectDateFragment : BaseFragment() {

    private var _binding: FragmentChooseDateBinding? = null
    /**
     * Non-null view of _binding. It throws if read before onCreateView or after onDestroyView, so
     * the update methods and the picker callbacks rely on the view still being alive.
     */
    private val binding: FragmentChooseDateBinding get() = _binding!!

    private val args by navArgs<SelectDateFragmentArgs>()

    private val formatter = dateFormatter

    /**
     * Decides which condition the next button builds. Because it is a field and not part of the
     * view, it outlives view recreation within the same fragment instance, and onCreateView
     * restores the highlight from it.
     */
    private var isSingleDate = true


    /**
     * Read once when the fragment instance is created. All three dates start at this value, and
     * both pickers reject any date before it.
     */
    private val currentDate = LocalDate.now()
    private var singleDate = currentDate
    private var leftDate = currentDate
    private var rightDate = currentDate


    private fun setSingleDate(value: LocalDate) {
        singleDate = value
        updateSingleDateView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentChooseDateBinding.inflate(inflater)

        updateSingleDateView()
        updateDoubleDateView()


        binding.singleDateElement.onTimeClick = {
            showSingleDatePicker()
        }
        binding.doubleDateElement.onTimeClick = {
            showDoubleDatePicker()
        }
        binding.doubleDateElement.onRightTimeClick = {
            showDoubleDatePicker()
        }
        binding.singleDateElement.onChoose = {
            isSingleDate = true
            chooseSingleDate()
        }
        binding.doubleDateElement.onChoose = {
            isSingleDate = false
            chooseDoubleDate()
        }
        binding.nextButton.setOnClickListener {
            moveToConditionCreation()
        }

        // Sets only the chosen element; the other element keeps whatever chosen state its layout
        // gives it.
        if (isSingleDate) binding.singleDateElement.isChosen = true
        else binding.doubleDateElement.isChosen = true

        return binding.root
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

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun updateSingleDateView() {
        binding.singleDateElement.contentTextView.text = singleDate.format(formatter)
    }

    private fun updateDoubleDateView() {
        binding.doubleDateElement.contentTextView.text = leftDate.format(formatter)
        binding.doubleDateElement.contentRightTextView.text = rightDate.format(formatter)
    }


    private fun showSingleDatePicker() {
        val picker = MaterialDatePicker.Builder.datePicker()
            .build()
        picker.addOnPositiveButtonClickListener {
            // The picker returns its selection as epoch milliseconds in a nullable Long;
            // millisToDate turns that into the LocalDate used for the comparison below.
            val date = millisToDate(it!!)
            // Only a date strictly earlier than today is rejected. Today itself passes, and on
            // rejection singleDate stays unchanged.
            if (date.isBefore(currentDate)) {
                showLongSnackbar(binding.snackBarLayout, R.string.new_scene_condition_date_incorrect_error)
            } else {
                setSingleDate(date)
            }
        }
        picker.show(childFragmentManager, "singleDatePicker")
    }

    private fun showDoubleDatePicker() {
        val picker = MaterialDatePicker.Builder.dateRangePicker()
            .build()
        picker.addOnPositiveButtonClickListener {
            // Only the start of the range is compared with today.
            val date = millisToDate(it.first!!)
            if (date.isBefore(currentDate)) {
                showLongSnackbar(binding.snackBarLayout, R.string.new_scene_condition_date_incorrect_error)
            } else {
                // Both ends are assigned before the single refresh call, so the two text views
                // always show the same range.
                leftDate = date
                rightDate = millisToDate(it.second!!)
                updateDoubleDateView()
            }
        }
        picker.show(childFragmentManager, "doubleDatePicker")
    }

    private fun chooseSingleDate() {
        binding.singleDateElement.isChosen = true
        binding.doubleDateElement.isChosen = false
    }

    private fun chooseDoubleDate() {
        binding.singleDateElement.isChosen = false
        binding.doubleDateElement.isChosen = true
    }


    private fun moveToConditionCreation() {
        val operand = args.operand
        val sceneBuilder = args.sceneBuilder
        // Each date is copied as three plain ints: year, monthValue from 1 to 12, and dayOfMonth.
        val condition: TimeCondition = if (isSingleDate) {
            DateSceneCondition(
                operand,
                MezzoSceneDate(
                    singleDate.year,
                    singleDate.monthValue,
                    singleDate.dayOfMonth
                )
            )
        } else {
            BetweenDatesSceneCondition(
                operand,
                MezzoSceneDate(
                    leftDate.year,
                    leftDate.monthValue,
                    leftDate.dayOfMonth
                ),
                MezzoSceneDate(
                    rightDate.year,
                    rightDate.monthValue,
                    rightDate.dayOfMonth
                )
            )
        }
        // The cast requires both date condition types to also be StatefulSceneCondition; otherwise
        // it throws ClassCastException before navigation.
        val delegate = DeviceConditionDelegate(condition as StatefulSceneCondition, sceneBuilder)
        val directions =
            SelectDateFragmentDirections.toConditionCreation(delegate)
        findNavController().navigate(directions)
    }

}
