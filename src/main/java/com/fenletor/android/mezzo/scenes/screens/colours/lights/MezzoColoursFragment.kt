/*
 * Shows a light colour picker with blue, green and cyan circles, an off option and a preview
 * image. Taps do not change the view directly. Each click pushes a colour into a subject borrowed
 * from the enclosing container fragment, and the subscription to that subject redraws the preview
 * and the selection marks. The subject is looked up in onViewStateRestored, so clicks before then
 * emit nothing, and the subscription is cleared when the view is destroyed.
 */
package com.fenletor.android.mezzo.scenes.screens.colours.lights

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentMezzoColoursBinding
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.DisposableManager
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.default
import com.fenletor.mezzo.sharedAndroidUI.view.BaseFragment
import io.reactivex.rxjava3.subjects.Subject

class MezzoColoursFragment : BaseFragment(R.layout.fragment_mezzo_colours), DisposableManager by default() {

    /**
     * Stays null until onViewStateRestored finds the container, and while it is null the click
     * listeners emit nothing.
     */
    private var colourSubject: Subject<MezzoLightsColour>? = null

    @DrawableRes
    private val doneIconRes = R.drawable.ic_done_icon

    private val binding: FragmentMezzoColoursBinding by viewBinding(FragmentMezzoColoursBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners only emit, and the views change when the colour comes back through the
        // subscription, so a tap shows no feedback without that subscription.
        binding.blueCircleImageView.setOnClickListener { colourSubject?.onNext(MezzoLightsColour.BLUE) }
        binding.greenCircleImageView.setOnClickListener { colourSubject?.onNext(MezzoLightsColour.GREEN) }
        binding.lightBlueCircleImageView.setOnClickListener { colourSubject?.onNext(MezzoLightsColour.CYAN) }
        binding.offTextView.setOnClickListener { colourSubject?.onNext(MezzoLightsColour.OFF) }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // The colour subject is owned by the parent container fragment.
        val fragment = requireView().parent.let { FragmentManager.findFragment<MezzoColoursContainerFragment>(it as View) }
        // The container is the fragment that owns this view's parent, so this fragment must sit
        // inside a MezzoColoursContainerFragment view or findFragment throws.
        colourSubject = fragment.colourSubject
        colourSubject?.let {
            // The subscription is held by the delegated disposable set and ends when onDestroyView
            // clears it, and a recreated view subscribes again on its next restore.
            it.autoSubscribe(onNext = { colour ->
                binding.mezzoImageView.setImageResource(getMezzoImage(colour))
                when (colour) {
                    // Each branch marks exactly one choice: GREEN, for example, puts the done icon
                    // on the green circle, clears blue and cyan, and shows the off option as
                    // unselected.
                    MezzoLightsColour.BLUE -> onBlueClicked()
                    MezzoLightsColour.GREEN -> onGreenClicked()
                    MezzoLightsColour.CYAN -> onLightBlueClicked()
                    MezzoLightsColour.OFF -> onOffClicked()
                }
            })
        }
    }

    override fun onDestroyView() {
        // Clearing before super stops later emissions from touching the binding once the view is
        // gone.
        compositeDisposable.clear()
        super.onDestroyView()
    }

    private fun onBlueClicked() {
        binding.blueCircleImageView.setImageResource(doneIconRes)
        binding.greenCircleImageView.setImageDrawable(null)
        binding.lightBlueCircleImageView.setImageDrawable(null)
        setOffSelectionState(offSelected = false)
    }

    private fun onGreenClicked() {
        binding.blueCircleImageView.setImageDrawable(null)
        binding.greenCircleImageView.setImageResource(doneIconRes)
        binding.lightBlueCircleImageView.setImageDrawable(null)
        setOffSelectionState(offSelected = false)
    }

    private fun onLightBlueClicked() {
        binding.blueCircleImageView.setImageDrawable(null)
        binding.greenCircleImageView.setImageDrawable(null)
        binding.lightBlueCircleImageView.setImageResource(doneIconRes)
        setOffSelectionState(offSelected = false)
    }

    private fun onOffClicked() {
        binding.blueCircleImageView.setImageDrawable(null)
        binding.greenCircleImageView.setImageDrawable(null)
        binding.lightBlueCircleImageView.setImageDrawable(null)
        setOffSelectionState(offSelected = true)
    }

    /**
     * OFF shows the ring and translucent text, while any colour hides the ring with INVISIBLE,
     * keeping its layout space, and restores white text.
     */
    private fun setOffSelectionState(offSelected: Boolean) {
        if (offSelected) {
            binding.offTextView.setTextColor(requireContext().getColor(R.color.translucent_white))
            binding.offCircleImageView.visibility = View.VISIBLE
        } else {
            binding.offTextView.setTextColor(requireContext().getColor(R.color.white))
            binding.offCircleImageView.visibility = View.INVISIBLE
        }
    }

    /**
     * The owner must assign this before any colour is emitted, because the subscription calls it
     * for every colour to choose the preview drawable, and reading it unset throws.
     */
    @DrawableRes
    lateinit var getMezzoImage: (MezzoLightsColour) -> Int
}
