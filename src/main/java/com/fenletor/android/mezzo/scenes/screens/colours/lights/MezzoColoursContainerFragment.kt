package com.fenletor.android.mezzo.scenes.screens.colours.lights

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.fenletor.android.mezzo.scenes.element.MezzoLightColourSceneAction
import com.fenletor.android.mezzo.scenes.ui.adapter.ColoursAdapter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.Subject

/**
 * Holds the top and bottom light pages of MezzoColoursFragment; the pages share colourSubject,
 * which keeps the last colour picked.
 */
class MezzoColoursContainerFragment : Fragment() {

    val colourSubject: Subject<MezzoLightsColour> = BehaviorSubject.create()

    /** The colour action each pick makes, for the light whose page is shown. */
    val actions: Observable<MezzoLightColourSceneAction>
        get() = colourSubject.map { colour ->
            if ((view as ViewPager2).currentItem == ColoursAdapter.TOP_POSITION) MezzoLightColourSceneAction.Top(colour, null)
            else MezzoLightColourSceneAction.Bottom(colour, null)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pages that the system restored (after a rotation, say) lack the colour images that
        // ColoursAdapter hands the pages it makes, so they go, and the adapter makes them anew.
        childFragmentManager.beginTransaction().apply { childFragmentManager.fragments.forEach(::remove) }.commitNow()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ViewPager2(inflater.context).apply {
            id = View.generateViewId()
            adapter = ColoursAdapter(this@MezzoColoursContainerFragment)
        }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter removes its pages from the child FragmentManager with the view.
        (view as ViewPager2).adapter = null
    }
}
