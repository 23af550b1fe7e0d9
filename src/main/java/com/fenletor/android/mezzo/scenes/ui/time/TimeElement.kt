package com.fenletor.android.mezzo.scenes.ui.time

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.textview.MaterialTextView
import com.fenletor.android.mezzo.R

/**
 * Contains common logic for time elements view components.
 *
 */
 interface TimeElement {

    /**
     * Title text view.
     */
    val titleTextView: MaterialTextView

    /**
     * Content text view. It displays time label for selected date.
     */
    val contentTextView: MaterialTextView

    /**
     * Image view displays timetable image.
     */
    val timetableImageView: ImageView

    /**
     * Radio button displays state of the element. If time element is enable then radio button should be checked.
     */
    val radioButton: MaterialRadioButton

    /**
     * Listener for element choose click. See [initView]*/
    var onChoose: (() -> Unit)?

    /**
     * Listener for time click. Called when user clicks on timetable icon or on content text view. The listener should update data holder.
     */
    var onTimeClick: (() -> Unit)?

    /**
     * Enables/disables currently observed view element.
     */
    var isChosen: Boolean

    /**
     * Set listeners for base component views.
     */
    fun setupBaseListeners() {
        contentTextView.setOnClickListener { onTimeClick?.invoke() }
        timetableImageView.setOnClickListener { onTimeClick?.invoke() }
    }

    /**
     * Sets listeners for the Time view element. Called on click the element is becoming enable and the listener will be called
     * [onChoose].*/
    fun initView(view: View) {
        view.isFocusable = true

        view.setOnClickListener {
            // A click on an element whose radio button is already checked does nothing, so
            // onChoose fires once per selection.
            if (!radioButton.isChecked) {
                radioButton.isChecked = true
                // Only the radio button is checked here; colors and clickability change only when
                // isChosen is set, which this method does not do.
                onChoose?.invoke()
            }

        }
    }

    /**
     * Applies the enabled colors, makes time views clickable and checks the radio button.
     * The optional callbacks receive the colors for extra views of the concrete element.
     */
    fun chooseElementBase(
        view: View,
        setTextColor: ((Int) -> Unit)? = null,
        setTimeColor: ((Int) -> Unit)? = null,
        setImageColor: ((Int) -> Unit)? = null
    ) {
        // Inside with(view), context and isClickable resolve to the passed view, while
        // titleTextView and the other properties come from this element.
        with(view) {
            val enabledColor =
                ContextCompat.getColor(context, R.color.scene_time_element_enabled)
            titleTextView.setTextColor(enabledColor)
            setTextColor?.invoke(enabledColor)
            val whiteColor = ContextCompat.getColor(context, R.color.white)
            contentTextView.apply {
                setTextColor(whiteColor)
                //"To" time is clickable
                isClickable = true
            }
            setTimeColor?.invoke(whiteColor)

            val greenColor = ContextCompat
                .getColor(context, R.color.scene_text_green)
            timetableImageView.apply {
                setColorFilter(greenColor)
                //image is clickable
                isClickable = true
            }
            setImageColor?.invoke(greenColor)
            radioButton.isChecked = true
            // A chosen element stops taking its own clicks, which leaves the time views as the
            // click targets; abortElementChoiceBase reverses this.
            isClickable = false
        }
    }

    /**
     * Applies the disabled colors, makes time views not clickable and unchecks the radio button.
     * The optional callbacks receive the colors for extra views of the concrete element.
     */
    fun abortElementChoiceBase(
        view: View,
        setTextColor: ((Int) -> Unit)? = null,
        setTimeColor: ((Int) -> Unit)? = null
    ) {
        with(view) {
            val disabledColor =
                ContextCompat.getColor(context, R.color.scene_time_element_disabled)
            titleTextView.setTextColor(disabledColor)
            setTextColor?.invoke(disabledColor)
            val disabledContentColor = ContextCompat
                .getColor(context, R.color.scene_time_content_disabled)

            contentTextView.apply {
                setTextColor(disabledContentColor)
                //"To" time is not clickable
                isClickable = false
            }
            timetableImageView.apply {
                setColorFilter(disabledContentColor)
                //image is not clickable
                isClickable = false
            }
            // setTimeColor receives the same color as the image, since there is no separate image
            // callback here.
            setTimeColor?.invoke(disabledContentColor)
            radioButton.isChecked = false
            isClickable = true
        }
    }
}
