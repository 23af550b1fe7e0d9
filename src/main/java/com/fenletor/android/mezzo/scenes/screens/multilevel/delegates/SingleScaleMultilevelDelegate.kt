/*
 * Builds the screen for a sensor condition on one scale, using the range, titles, conversion and
 * dialog from the wrapped delegate. currentValue is the single source of the chosen number: the
 * seek bar, the edit dialog and the data getter all go through it, and its setter redraws the
 * text, seek bar and arc. isGreaterChecked holds the comparison chosen with the radio buttons and
 * their labels. Both fields outlive destroyView, so a recreated view shows the same state. data
 * packs type, scale, number and operand into a MezzoMultilevelData.
 */
package com.fenletor.android.mezzo.scenes.screens.multilevel.delegates

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar

import androidx.fragment.app.FragmentManager

import com.fenletor.android.mezzo.databinding.FragmentSingleSceneMultilevelBinding
import com.fenletor.android.mezzo.scenes.element.condition.MezzoMultilevelData
import com.fenletor.android.mezzo.scenes.element.condition.data.ComparisonOperand
import com.fenletor.android.mezzo.scenes.screens.multilevel.delegates.interfaces.IMultilevelDelegate
import com.fenletor.android.mezzo.scenes.screens.multilevel.delegates.interfaces.ISingleScaleMultilevelDelegate
import com.fenletor.android.mezzo.scenes.screens.multilevel.interfaces.HasInfoButton

import kotlin.math.round

class SingleScaleMultilevelDelegate(
    private val delegate: ISingleScaleMultilevelDelegate,
    private val context: Context,
    private val fragmentManager: FragmentManager,
    override val onNextButtonClicked: () -> Unit
) : IMultilevelDelegate,
    ISingleScaleMultilevelDelegate by delegate {

    private var _binding: FragmentSingleSceneMultilevelBinding? = null

    private val binding: FragmentSingleSceneMultilevelBinding get() = _binding!!

    /**
     * Defaults to GREATER; kept across view recreation.
     */
    private var isGreaterChecked: Boolean = true

    // Progress units (0..100) per unit of value
    private val step = 100.toFloat() / (maxValue - minValue)

    /**
     * The initializer sets the field without running the setter, so nothing is drawn until
     * createView calls updateBinding. For 0..10 the start value is 5.
     */
    private var currentValue = ((maxValue - minValue) / 2).toInt()
        set(value) {
            field = value
            updateBinding(value)
        }

    override val data: MezzoMultilevelData
        get() = MezzoMultilevelData(
            type,
            scale,
            currentValue,
            if (isGreaterChecked) {
                ComparisonOperand.GREATER
            } else {
                ComparisonOperand.LESS
            }
        )

    override fun createView(inflater: LayoutInflater): View {
        _binding = FragmentSingleSceneMultilevelBinding.inflate(inflater)

        // Both buttons are set every time, so only one of them shows as checked.
        val checkGreater: () -> Unit = {
            isGreaterChecked = true

            with(binding) {
                greaterThanRadioButton.isChecked = true
                lessThanRadioButton.isChecked = false
            }
        }

        val checkLess: () -> Unit = {
            isGreaterChecked = false

            with(binding) {
                greaterThanRadioButton.isChecked = false
                lessThanRadioButton.isChecked = true
            }
        }

        with(binding) {

            minProgressTextView.text = minValue.toInt().toString()
            maxProgressTextView.text = maxValue.toInt().toString()

            // Restores the saved choice when the view is created again.
            greaterThanRadioButton.isChecked = isGreaterChecked
            lessThanRadioButton.isChecked = !isGreaterChecked

            greaterThanRadioButton.setOnClickListener {
                checkGreater()
            }

            lessThanRadioButton.setOnClickListener {
                checkLess()
            }

            greaterThanTextView.setOnClickListener {
                checkGreater()
            }

            lessThanTextView.setOnClickListener {
                checkLess()
            }

            editButton.setOnClickListener {
                // The callback's Double is cut by toInt, so 7.9 becomes 7, while the seek bar
                // rounds instead.
                showInputDialog(context, fragmentManager) {
                    currentValue = it.toInt()
                }
            }

            centralTextView.text = currentValue.toString()

            centralTextView.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {

                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // When setText replaces the whole text, count is the new length: "1000"
                        // has 4 characters and gets 40, while "100" stays at 50.
                        if (count > DEFAULT_TEXT_SIZE_LETTER_COUNT) {
                            centralTextView.textSize = SMALLER_TEXT_SIZE
                        } else {
                            centralTextView.textSize = DEFAULT_TEXT_SIZE
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {
                    }

                }
            )

            nextButton.setOnClickListener {
                onNextButtonClicked()
            }

            // The button only appears when the wrapped delegate implements HasInfoButton; the
            // smart cast makes onInfoClicked callable.
            if (delegate is HasInfoButton) {
                infoButton.visibility = View.VISIBLE

                binding.infoButton.setOnClickListener {
                    delegate.onInfoClicked()
                }
            } else {
                infoButton.visibility = View.GONE
            }

            titleTextView.text = context.getString(titleRes)

            seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // Skips changes made by updateBinding setting the progress, which would
                    // otherwise run back into the setter.
                    if (!fromUser) return

                    // The delegate's convertProgress maps progress to a value, which is rounded to
                    // the nearest whole number.
                    currentValue = round(convertProgress(progress)).toInt()
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                override fun onStopTrackingTouch(seekBar: SeekBar?) {}

            })

            // Run after the text watcher is attached, so the text size also matches the starting
            // value.
            updateBinding(currentValue)

            return root
        }
    }

    override fun destroyView() {
        _binding = null
    }

    private fun updateBinding(currentValue: Int) {
        // Does nothing when no view exists, e.g. when the setter runs after destroyView.
        _binding?.apply {
            centralTextView.text = currentValue.toString()

            // In a 0..10 range with step 10, value 7 gives progress 70.
            val progress = round((currentValue - minValue) * step).toInt()

            seekBar.progress = progress

            gradientArc.progress = progress
        }
    }

    companion object {
        /**
         * Text sizes for the central number; more than DEFAULT_TEXT_SIZE_LETTER_COUNT characters
         * switches to the smaller one.
         */
        private const val SMALLER_TEXT_SIZE = 40f
        private const val DEFAULT_TEXT_SIZE_LETTER_COUNT = 3
        private const val DEFAULT_TEXT_SIZE = 50f
    }
}
