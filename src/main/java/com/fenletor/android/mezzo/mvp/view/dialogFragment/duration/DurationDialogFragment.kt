/*
 * Lets the user choose a duration in days, hours, minutes and seconds on four number pickers, then
 * reports it through the Fragment Result API. getInstance stores the title, an optional start time
 * and the per-unit upper limits in the arguments. onViewCreated reads them back, gives each picker
 * a range from 0 to its limit and wires the buttons. Set stays disabled while all four pickers
 * read zero. Pressing it publishes a TimeBundle under SET_TIMER_BUNDLE_KEY with the result key
 * SET_TIMER_RESULT_KEY, then dismisses.
 */
package com.fenletor.android.mezzo.mvp.view.dialogFragment.duration

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.NumberPicker
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.TimerDurationDialogBinding

class DurationDialogFragment : DialogFragment(R.layout.timer_duration_dialog)
{
    lateinit var onSuccess: (TimeBundle) -> Unit
    private val binding by viewBinding(TimerDurationDialogBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)


        val bundle = requireArguments()

        // Uses the same version-dependent fallback as for the limits. A missing start time yields
        // null, so every picker starts at 0.
        val time = bundle.takeIf { Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU }
                ?.getParcelable(TIME, TimeBundle::class.java)
                ?: (bundle.getParcelable(TIME) as? TimeBundle)
        // The limits are required. getInstance always stores them, so this throw happens only when
        // the arguments were built some other way.
        val timeMax = bundle.takeIf { Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU }
                ?.getParcelable(TIME_MAX, TimeBundle::class.java)
                ?: (bundle.getParcelable(TIME_MAX) as? TimeBundle) ?: throw IllegalStateException("timeMax must be present")

        binding.title.text = titleText

        setNumberPickerValues(binding.dayScroll, timeMax.days, time?.days ?: 0)
        setNumberPickerValues(binding.hourScroll, timeMax.hours, time?.hours ?: 0)
        setNumberPickerValues(binding.minScroll, timeMax.minutes, time?.minutes ?: 0)
        setNumberPickerValues(binding.secScroll, timeMax.seconds, time?.seconds ?: 0)
        // Needed once here because the change listeners fire only on later changes. For example,
        // with no initTime all four pickers start at 0 and Set begins disabled.
        checkSetBtnEnabled()

        binding.cancelButton.setOnClickListener { dismiss() }
        binding.setButton.setOnClickListener {
            // Values are read from the pickers at click time, not cached from the listeners.
            TimeBundle(

                    days = binding.dayScroll.value,
                    hours = binding.hourScroll.value,
                    minutes = binding.minScroll.value,
                    seconds = binding.secScroll.value
            ).let { value ->
                setFragmentResult(
                        SET_TIMER_RESULT_KEY,
                        bundleOf(SET_TIMER_BUNDLE_KEY to value)
                )
                dismiss()
            }
        }
    }
    /**
     * Read lazily from the arguments on first use. It falls back to "Set timer" only if TITLE is
     * absent, which getInstance never allows.
     */
    private val titleText by lazy {
        requireArguments().getString(TITLE) ?: "Set timer"
    }

    private fun checkSetBtnEnabled()
    {
        // One non-zero unit is enough: 0 d 0 h 0 m 5 s enables Set, while all zeros disables it.
        binding.setButton.isEnabled = binding.dayScroll.value != 0
                || binding.hourScroll.value != 0
                || binding.minScroll.value != 0
                || binding.secScroll.value != 0
    }

    private fun setNumberPickerValues(numberPicker: NumberPicker, max: Int, startValue: Int) {
        numberPicker.apply {
            minValue = 0
            maxValue = max
            value = startValue
            // Every change re-checks all four pickers, not just the one that moved.
            setOnValueChangedListener { _, _, _ -> checkSetBtnEnabled() }
        }
    }

    companion object {
        private const val TITLE = "title"
        private const val TIME = "time"
        private const val TIME_MAX = "time_max"

        private fun getDefaultMaxTime(): TimeBundle {
            // Hours, minutes and seconds stop one below their rollover values (24, 60, 60), while
            // days allow up to 255.
            return TimeBundle(days = 255, hours = 23, minutes = 59, seconds = 59)
        }

        const val SET_TIMER_RESULT_KEY = "SET_TIMER_RESULT_KEY"
        const val SET_TIMER_BUNDLE_KEY = "SET_TIMER_BUNDLE_KEY"

        fun getInstance(
                title: String,
                initTime: TimeBundle? = null,
                maxTime: TimeBundle = getDefaultMaxTime()
        ): DurationDialogFragment {
            val bundle = Bundle()
            bundle.putString(TITLE, title)
            // A null initTime is stored as null and later read back as null.
            bundle.putParcelable(TIME, initTime)
            bundle.putParcelable(TIME_MAX, maxTime)

            val fragment = DurationDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
