package com.fenletor.android.mezzo.scenes.ui.time

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.textview.MaterialTextView
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.SceneSingleTimeElementBinding

/**
 * Custom views that displays Time element have radio button, title, image view and text view to display time label.
 *
 * Click handling is set up by [initView], which is called on construction.
 *
 * @constructor Create SingleTimeElement object.
 *
 * @param context Context to create SingleTimeElement.
 * @param attrs See [View.View]. Attributes of a SingleTimeElement layout.
 * @param defStyleAttr See[View.View]. Attributes of a SingleTimeElement theme styles.
 *
 */
class SingleTimeElement @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    TimeElement {

    private val binding =
        SceneSingleTimeElementBinding.inflate(LayoutInflater.from(context), this, true)

    override val titleTextView: MaterialTextView
        get() = binding.titleTextView
    override val contentTextView: MaterialTextView
        get() = binding.contentTextView
    override val timetableImageView: ImageView
        get() = binding.timetableImageView
    override val radioButton: MaterialRadioButton
        get() = binding.radioButton

    /** Listener for element choose click. See [SingleTimeElement.initView]*/
    override var onChoose: (() -> Unit)? = null
    /** Listener for time click. Called when user clicks on timetable icon or on content text view. The listener should update data holder.*/
    override var onTimeClick: (() -> Unit)? = null
    /** Makes chosen element to look active and vice versa.*/
    override var isChosen: Boolean = false
        set(value) {
            field = value
            // Only the base views change here; no extra callbacks are passed.
            if (value) chooseElementBase(this) else abortElementChoiceBase(this)
        }

    init {
        context
            .obtainStyledAttributes(attrs, R.styleable.SingleTimeElement)
            .apply {
                try {
                    val title = getText(R.styleable.SingleTimeElement_ste_title)
                    val time = getText(R.styleable.SingleTimeElement_ste_content)
                    // Defaults to not chosen when the attribute is absent, unlike
                    // DoubleTimeElement.
                    val isChosen = getBoolean(R.styleable.SingleTimeElement_ste_enabled, false)
                    // Try to get image from attributes, otherwise use the default "time" drawable
                    val image = getDrawable(R.styleable.SingleTimeElement_ste_image)
                        ?: ResourcesCompat.getDrawable(resources, R.drawable.ic_scene_timetable, null)

                    with(binding) {
                        // Use retrieved attributes in views
                        titleTextView.text = title
                        contentTextView.text = time
                        timetableImageView.setImageDrawable(image)

                        // The listeners read onTimeClick at click time, so it can be assigned
                        // after construction.
                        setupBaseListeners()
                    }
                    // Runs the setter, so colors and clickability match the attribute before
                    // initView attaches the element's own click listener.
                    this@SingleTimeElement.isChosen = isChosen
                } finally {
                    recycle()
                }
            }
        initView(this)
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>?) {
        super.dispatchRestoreInstanceState(container)
        // super restores the radio button's saved checked state; this overwrites it with isChosen
        // so both agree.
        radioButton.isChecked = isChosen
    }
}
