package com.fenletor.android.mezzo.feature.home.customView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.HomeScreenCustomButtonLayoutBinding

/**
 * Custom view for displaying the button for HomeScreen
 */
internal class HomeButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: HomeScreenCustomButtonLayoutBinding

    init {
        val inflater = LayoutInflater.from(context)
        // Inflate the layout and automatically attach it to this custom view
        binding = HomeScreenCustomButtonLayoutBinding.inflate(inflater, this, true)

        // A FrameLayout is not clickable or focusable by default, so without this the whole button
        // would not receive clicks or keyboard focus.
        isClickable = true
        isFocusable = true

        // Get custom attributes from XML
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeButtonView)
        // The finally block recycles the TypedArray even if reading an attribute throws.
        try {
            // Load the text and image defined in XML
            val title = typedArray.getText(R.styleable.HomeButtonView_button_title)
            // If the XML sets no image, the power-button icon is shown instead.
            val image = typedArray.getDrawable(R.styleable.HomeButtonView_button_image)
                ?: ResourcesCompat.getDrawable(resources, R.drawable.ic_power_button, null)

            // Update the views in the inflated layout
            binding.titleText.text = title
            binding.image.setImageDrawable(image)
        } finally {
            // Release the TypedArray resources
            typedArray.recycle()
        }
    }

    /**
     * Android does not pass the enabled flag down to child views, so each is set here so that
     * their state-based colors and drawables follow the button.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.root.isEnabled = enabled
        binding.titleText.isEnabled = enabled
        binding.image.isEnabled = enabled
    }

    /**
     * Method to update the title text programmatically if needed
     */
    fun setTitle(title: String) {
        // This replaces any title set from XML.
        binding.titleText.text = title
    }
}
