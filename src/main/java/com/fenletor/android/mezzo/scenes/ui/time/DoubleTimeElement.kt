package com.fenletor.android.mezzo.scenes.ui.time

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.textview.MaterialTextView
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.SceneDoubleTimeElementBinding

/**
 * Custom views that displays Time element have radio button, title, "from" and "to" labels, two image views and
 * two text views to display time label.
 *
 * Click handling is set up by [initView], which is called on construction.
 *
 * @constructor Create DoubleTimeElement object.
 *
 * @param context Context to create DoubleTimeElement.
 * @param attrs See [View.View]. Attributes of a DoubleTimeElement layout.
 * @param defStyleAttr See[View.View]. Attributes of a DoubleTimeElement theme styles.
 *
 */
class DoubleTimeElement @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
        TimeElement {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this element and
     * the getters below return them.
     */
    private val binding =
            SceneDoubleTimeElementBinding.inflate(LayoutInflater.from(context), this, true)

    override val titleTextView: MaterialTextView
        get() = binding.titleTextView
    override val contentTextView: MaterialTextView
        get() = binding.contentLeftTextView
    val contentRightTextView: MaterialTextView
        get() = binding.contentRightTextView
    override val timetableImageView: ImageView
        get() = binding.timetableLeftImageView
    val timetableRightImageView: ImageView
        get() = binding.timetableRightImageView
    val fromTextView: MaterialTextView
        get() = binding.fromTextView
    val toTextView: MaterialTextView
        get() = binding.toTextView
    override val radioButton: MaterialRadioButton
        get() = binding.radioButton

    /** Listener for element choose click. See [DoubleTimeElement.initView]*/
    override var onChoose: (() -> Unit)? = null
    /** Listener for left time click. Called when user clicks on timetable icon or on left content text view. The listener should update data holder.*/
    override var onTimeClick: (() -> Unit)? = null
    /** Listener for right time click. Called when user clicks on right timetable icon or on right content text view. The listener should update data holder.*/
    var onRightTimeClick: (() -> Unit)? = null
    /** Makes chosen element to look active and vice versa.*/
    override var isChosen: Boolean = false
        set(value) {
            // The field is stored before the visual update, so code that reads isChosen during
            // choose or abortChoice sees the new value.
            field = value
            if (value) choose() else abortChoice()
        }

    init {
        context
                .obtainStyledAttributes(attrs, R.styleable.DoubleTimeElement)
                .apply {
                    try {
                        val title = getText(R.styleable.DoubleTimeElement_dte_title)
                        val leftTime = getText(R.styleable.DoubleTimeElement_dte_content_left)
                        val rightTime = getText(R.styleable.DoubleTimeElement_dte_content_right)
                        // Unlike SingleTimeElement, this element starts chosen when the attribute
                        // is absent.
                        val isChosen = getBoolean(R.styleable.DoubleTimeElement_dte_enabled, true)
                        val isLeftImageShown =
                                getBoolean(R.styleable.DoubleTimeElement_dte_is_left_image_shown, true)
                        // Try to get image from attributes
                        val image = getDrawable(R.styleable.DoubleTimeElement_dte_image)
                                ?: ResourcesCompat.getDrawable(resources, R.drawable.ic_scene_timetable, null)

                        with(binding) {
                            // Use retrieved attributes in views
                            titleTextView.text = title
                            contentTextView.text = leftTime
                            contentRightTextView.text = rightTime
                            timetableImageView.setImageDrawable(image)
                            timetableRightImageView.setImageDrawable(image)

                            setupBaseListeners()
                            // The listeners read onRightTimeClick at click time, so it may be
                            // assigned after construction; while it is null, the click does
                            // nothing.
                            contentRightTextView.setOnClickListener { onRightTimeClick?.invoke() }
                            timetableRightImageView.setOnClickListener { onRightTimeClick?.invoke() }
                        }

                        // Runs the setter, so the chosen or disabled colors and clickability are
                        // applied before the first draw.
                        this@DoubleTimeElement.isChosen = isChosen
                        // Set after isChosen because choose and abortChoice change only the left
                        // image's tint and clickability, never its visibility.
                        timetableImageView.visibility =
                                if (isLeftImageShown) View.VISIBLE else View.GONE
                    } finally {
                        // The TypedArray is recycled even if reading an attribute throws.
                        recycle()
                    }
                }
        initView(this)
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>?) {
        super.dispatchRestoreInstanceState(container)
        // super restores the children's saved state, which can leave the radio button out of step
        // with isChosen; this re-checks it from the field.
        radioButton.isChecked = isChosen
    }

    // Set color filters for views to display indicate an enable state of the selected element.
    private fun choose() {
        // The three lambdas fill setTextColor, setTimeColor and setImageColor in that order: the
        // "from" and "to" labels get the enabled color, the right time white, and the right image
        // green.
        chooseElementBase(this, {
            with(binding) {
                // For double time element "from" and "to" text views should have specific color
                fromTextView.setTextColor(it)
                toTextView.setTextColor(it)
            }
        }, {
            with(binding) {
                // For double time element "right" text view is clickable
                contentRightTextView.isClickable = true
                contentRightTextView.setTextColor(it)
            }
        }, {
            with(binding) {
                // For double time element "right" image is clickable
                timetableRightImageView.isClickable = true
                timetableRightImageView.setColorFilter(it)
            }
        })
    }

    // Sets color filters for views to display indicate a disable state of the selected element.
    private fun abortChoice() {
        // Abort has no image callback, so the right image is tinted inside setTimeColor with the
        // same disabled content color as the right time.
        abortElementChoiceBase(this, {
            with(binding) {
                fromTextView.setTextColor(it)
                toTextView.setTextColor(it)
            }
        }, {
            with(binding) {
                // For double time element "right" time is not clickable
                contentRightTextView.isClickable = false
                timetableRightImageView.isClickable = false
                contentRightTextView.setTextColor(it)
                timetableRightImageView.setColorFilter(it)

            }
        })
    }
}
