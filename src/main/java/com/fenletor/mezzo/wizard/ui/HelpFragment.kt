/*
 * Help screen of the wizard: it shows a bulleted list of tips, a back arrow that pops the
 * navigation back stack, and a button that navigates to the device search. onViewCreated sets the
 * button's extra margins, wires its click and fills the tips text from formattedTextWithTips().
 */
package com.fenletor.mezzo.wizard.ui

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import android.view.View
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.mezzo.sharedAndroidUI.view.enableEdgeToEdgeSupport
import com.fenletor.mezzo.wizard.R
import com.fenletor.mezzo.wizard.databinding.FragmentHelpLayoutBinding

class HelpFragment : BaseWizardFragment(R.layout.fragment_help_layout) {

    private val binding by viewBinding<FragmentHelpLayoutBinding>()

    override val actionBarData = ActionBarData(
        titleRes = R.string.new_wizard_title_help,
        backButtonIcon = R.drawable.ic_back_button,
        onNavigationClick = {
            findNavController().popBackStack()
        }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All three margins are read from dimension resources as whole pixels.
        binding.searchAgainButton.enableEdgeToEdgeSupport(
            additionalBottomMargin = resources.getDimensionPixelSize(R.dimen.wizard_margin_extra_large),
            additionalLeftMargin = resources.getDimensionPixelSize(R.dimen.wizard_margin_extra_large),
            additionalTopMargin = resources.getDimensionPixelSize(R.dimen.wizard_margin_big)
        )
        binding.searchAgainButton.setOnClickListener {
            findNavController().navigate(HelpFragmentDirections.toDevicesSearchFragment())
        }

        binding.tipsText.text = formattedTextWithTips()
    }

    /**
     * Builds one paragraph per tip, each followed by a blank line. Each tip gets a white bullet
     * sized from the text view's current text size, so this needs the binding to be live.
     */
    private fun formattedTextWithTips(): CharSequence {
        val builder = SpannableStringBuilder()
        val tipsList = listOf(
            getString(R.string.new_wizard_help_tip_1),
            getString(R.string.new_wizard_help_tip_2)
        )
        tipsList.forEach { text ->
            val spannable: Spannable = SpannableString(text + "\n\n")
            // The bullet radius can only be set from API 28 on
            val span = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The gap is half the text size and the radius a sixth, both truncated. At 42px
                // text, the gap is 21px and the radius is 7px.
                BulletSpan(
                    (binding.tipsText.textSize / 2).toInt(),
                    Color.WHITE,
                    (binding.tipsText.textSize / 6).toInt()
                )
            } else {
                // Below API 28 only the gap width and colour are given, so the bullet keeps the
                // platform's default radius.
                BulletSpan((binding.tipsText.textSize / 2).toInt(), Color.WHITE)
            }
            // The span covers the whole tip, including its trailing newlines. INCLUSIVE_EXCLUSIVE
            // lets text inserted at the start join the span, but not text added at the end.
            spannable.setSpan(span, 0, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.append(spannable)
        }
        // The last tip also keeps its trailing blank line.
        return builder
    }

}
