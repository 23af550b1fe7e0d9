/*
 * Wraps an IMultilevelAdapterDelegate and shows its pages in a ViewPager2, with tabs and a next
 * button. It reads and writes value and isGreater straight through to the wrapped delegate. The
 * two subjects let other code push new values, which are written back to the delegate while a view
 * exists. createView must run before data is read, because data looks up the selected page through
 * the binding. destroyView clears the subscriptions and drops the binding.
 */
package com.fenletor.android.mezzo.scenes.screens.multilevel.delegates

import android.view.LayoutInflater
import android.view.View

import com.google.android.material.tabs.TabLayoutMediator
import com.fenletor.android.mezzo.databinding.FragmentSceneSimpleContainerBinding
import com.fenletor.android.mezzo.scenes.activity.SceneActivity
import com.fenletor.android.mezzo.scenes.element.condition.MezzoMultilevelData
import com.fenletor.android.mezzo.scenes.screens.multilevel.delegates.interfaces.IMultilevelAdapterDelegate
import com.fenletor.android.mezzo.scenes.screens.multilevel.delegates.interfaces.IMultilevelDelegate
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.DisposableManager
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.default_

import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.Subject

class MultilevelAdapterDelegate(
    private val delegate: IMultilevelAdapterDelegate,
    private val activity: SceneActivity,
    override val onNextButtonClicked: () -> Unit
) : IMultilevelDelegate,
    IMultilevelAdapterDelegate by delegate,
    DisposableManager by default_() {

    private var _binding: FragmentSceneSimpleContainerBinding? = null

    /**
     * Throws if used before createView or after destroyView.
     */
    private val binding: FragmentSceneSimpleContainerBinding get() = _binding!!

    /**
     * Asks the wrapped delegate for the data of the selected page, so the result follows whichever
     * tab is showing.
     */
    override val data: MezzoMultilevelData
        get() = delegate.getData(binding.viewPager2.currentItem)

    override var value: Double
        get() = delegate.value
        set(value) {
            delegate.value = value
        }

    override var isGreater: Boolean
        get() = delegate.isGreater
        set(value) {
            delegate.isGreater = value
        }

    /**
     * Seeded with the delegate's value at construction; a BehaviorSubject replays its latest item
     * to each new subscriber.
     */
    val valueSubject: Subject<Double> = BehaviorSubject.createDefault(value)

    val isGreaterSubject: Subject<Boolean> = BehaviorSubject.createDefault(isGreater)

    override fun createView(inflater: LayoutInflater): View {
        // Because of that replay, subscribing below at once writes the subject's latest value and
        // flag back into the delegate, each time a view is created.
        _binding = FragmentSceneSimpleContainerBinding.inflate(inflater)

        // Push values emitted by the subjects back into the wrapped delegate
        valueSubject.autoSubscribe({ temperature ->
            value = temperature
        })

        isGreaterSubject.autoSubscribe({ isChecked ->
            isGreater = isChecked
        })

        with(binding) {
            // The adapter is set before attach(), since TabLayoutMediator needs the ViewPager2 to
            // have an adapter when it attaches.
            viewPager2.adapter = getAdapter(activity)
            TabLayoutMediator(tabLayout, viewPager2) { tab, position ->
                tab.text = activity.getString(
                    getTabStringResource(position)
                )
            }.attach()

            nextButton.setOnClickListener {
                onNextButtonClicked()
            }

            return root
        }
    }

    override fun destroyView() {
        // Ends the subject subscriptions held in compositeDisposable, so later emissions no longer
        // reach the delegate until the next createView.
        compositeDisposable.clear()
        _binding = null
    }

}
