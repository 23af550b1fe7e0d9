/*
 * Shows an editor for one level's value: a seek bar, a gradient arc, a central number, min/max
 * labels and a pair of greater/less radio buttons, all set up by a Parcelable delegate passed in
 * the arguments. The seek bar, the edit dialog and the radio buttons push into subjects owned by
 * the hosting MultilevelMainFragment's adapter delegate. Those same subjects redraw the view, so
 * the screen follows a value from any source. The delegate is read in onCreate, listeners are
 * wired in onCreateView, and the subjects are fetched and subscribed in onViewStateRestored.
 * onDestroyView drops both the subscriptions and the binding.
 */
package com.fenletor.android.mezzo.scenes.screens.multilevel

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.fenletor.android.mezzo.databinding.FragmentSceneBaseMultilevelBinding
import com.fenletor.android.mezzo.scenes.screens.multilevel.delegates.MultilevelAdapterDelegate
import com.fenletor.android.mezzo.scenes.screens.multilevel.delegates.interfaces.IMultilevelNestedDelegate
import com.fenletor.android.mezzo.scenes.screens.multilevel.interfaces.HasInfoButton
import com.fenletor.android.mezzo.scenes.screens.multilevel.interfaces.SecondaryValue
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.DisposableManager
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.default
import com.fenletor.mezzo.sharedAndroidUI.view.BaseFragment
import io.reactivex.rxjava3.subjects.Subject
import kotlin.math.round

class MultilevelNestedFragment : BaseFragment(), DisposableManager by default() {
    private var _binding: FragmentSceneBaseMultilevelBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any other access throws.
     */
    private val binding get() = _binding!!
    private lateinit var delegate: IMultilevelNestedDelegate
    /**
     * Assigned in onViewStateRestored, so a click handler that fires before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var isGreaterSubject: Subject<Boolean>
    /**
     * Carries values in the main scale; a SecondaryValue delegate converts them to its displayed
     * scale.
     */
    internal lateinit var valueSubject: Subject<Double>

    // Seek bar progress units per one unit of the delegate's value range
    private val step: Double
        get() = 100f / (delegate.maxValue - delegate.minValue)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 33 and up uses the typed getParcelable, older versions the untyped one; a missing
        // entry fails with an IllegalStateException.
        delegate = (requireArguments().run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelable(DELEGATE, IMultilevelNestedDelegate::class.java) as Parcelable?
            } else {
                getParcelable<Parcelable>(DELEGATE)
            }
        } as IMultilevelNestedDelegate?
                ?: error("delegate should be present"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentSceneBaseMultilevelBinding.inflate(inflater)
        // The listeners below capture this local copy.
        val delegate = delegate
        // toInt truncates toward zero, so a minValue of 2.7 shows as 2.
        binding.minProgressTextView.text = delegate.minValue.toInt().toString()
        binding.maxProgressTextView.text = delegate.maxValue.toInt().toString()

        binding.titleTextView.text =
            delegate.titleRes.let { getString(it) }
        binding.editButton.setOnClickListener {
            // The dialog's value is pushed directly; the valueSubject subscriber then moves the
            // seek bar, arc and text.
            delegate.showInputDialog(requireContext(), childFragmentManager) { value ->
                valueSubject.onNext(value)
            }
        }
        binding.greaterThanRadioButton.setOnClickListener { onGreaterClicked() }
        binding.lessThanRadioButton.setOnClickListener { onLessClicked() }
        binding.greaterThanTextView.setOnClickListener { onGreaterClicked() }
        binding.lessThanTextView.setOnClickListener { onLessClicked() }
        // The info button is shown and wired only when the delegate implements HasInfoButton.
        if (delegate is HasInfoButton) {
            binding.infoButton.isVisible = true
            binding.infoButton.setOnClickListener { (delegate as HasInfoButton).onInfoClicked.invoke() }
        } else {
            binding.infoButton.isVisible = false
        }
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Only user drags are pushed, in the kept scale. Setting seekBar.progress in
                    // the subscriber below reports fromUser = false, so it does not loop back
                    // into valueSubject.
                    val value = delegate.minValue + progress / step
                    // Example: minValue 0, maxValue 50 gives step 2.0, so progress 30 maps to 15.0
                    // before any SecondaryValue mapping.
                    valueSubject.onNext((delegate as? SecondaryValue)?.getMainValue(value) ?: value)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar?) = Unit
        })

        return binding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Finds the host from this view's parent, so the view must sit inside a container owned by
        // a MultilevelMainFragment, whose delegate must be a MultilevelAdapterDelegate or the cast
        // throws.
        val multilevelMainFragment =
            FragmentManager.findFragment<MultilevelMainFragment>(
                requireView().parent as View
            )

        val multilevelAdapterDelegate =
            (multilevelMainFragment.delegate as MultilevelAdapterDelegate)
        valueSubject = multilevelAdapterDelegate.valueSubject
        isGreaterSubject = multilevelAdapterDelegate.isGreaterSubject
        val delegate = delegate
        // Example: minValue 0, step 2.0 and a converted value of 15.4 give progressInt round(30.8)
        // = 31, while the central text shows 15.
        valueSubject.subscribeOn(mainThread).autoSubscribe(onNext = { progress ->
            val convertedProgress =
                (delegate as? SecondaryValue)?.convertFromStandard(progress) ?: progress
            val progressInt = round((convertedProgress - delegate.minValue) * step).toInt()
            binding.apply {
                centralTextView.text = round(convertedProgress).toInt().toString()
                seekBar.progress = progressInt
                gradientArc.progress = progressInt
            }
        })
        // Sets both buttons from one value so exactly one stays checked.
        isGreaterSubject.subscribeOn(mainThread).autoSubscribe(onNext = { isGreater ->
            binding.apply {
                greaterThanRadioButton.isChecked = isGreater
                lessThanRadioButton.isChecked = !isGreater
            }
        })
    }

    override fun onDestroyView() {
        // Clearing stops the subscribers from touching the binding after it is nulled; new
        // subscriptions are made on the next onViewStateRestored.
        compositeDisposable.clear()
        _binding = null
        super.onDestroyView()
    }

    /**
     * isGreaterSubject is read only when the lambda runs, after onViewStateRestored has set it.
     */
    private val onGreaterClicked: () -> Unit =
        { isGreaterSubject.onNext(true) }
    private val onLessClicked: () -> Unit =
        { isGreaterSubject.onNext(false) }

    companion object {
        private const val DELEGATE: String = "delegate"

        fun getInstance(delegate: IMultilevelNestedDelegate): MultilevelNestedFragment =
            MultilevelNestedFragment().apply {
                arguments = Bundle().apply {
                    // The delegate must also implement Parcelable, otherwise this cast throws
                    // ClassCastException.
                    putParcelable(DELEGATE, delegate as Parcelable)
                }
            }
    }
}
