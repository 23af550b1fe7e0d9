/*
 * Shows the time recommendations screen. onCreate inflates the layout, sets the title and back
 * button, then collects the view model's state into a collector bound to the inflated views.
 */
package com.fenletor.android.mezzo.mvi.view.activities

import android.os.Bundle
import com.fenletor.android.mezzo.databinding.ActivityMezzoTimeRecommendationsBinding
import com.fenletor.android.mezzo.mvi.viewModel.MezzoTimeRecommendationsViewModel
import com.fenletor.android.mezzo.mvp.view.activity.base.BaseActionBarActivity
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.activityScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope
import com.fenletor.android.mezzo.R

class MezzoTimeRecommendationsActivity : BaseActionBarActivity(), AndroidScopeComponent {

    /**
     * Koin scope tied to this activity, so scoped dependencies live as long as it does.
     */
    override val scope: Scope by activityScope()

    private val viewModel: MezzoTimeRecommendationsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewBinding = ActivityMezzoTimeRecommendationsBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setTitleText(R.string.mezzo_time_recommendations_screen_title)
        setBackButtonEnable(true)

        // The collector holds the view binding, so each state it receives is drawn onto these
        // views.
        launchWhenStartedRepeated {
            viewModel.state.collect(TimeRecommendationsCollector(viewBinding))
        }
    }
}
