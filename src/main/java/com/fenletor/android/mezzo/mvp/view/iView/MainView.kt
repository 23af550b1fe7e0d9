package com.fenletor.android.mezzo.mvp.view.iView

import com.fenletor.android.mezzo.model.Mezzo
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The main shell. Dialogs and the sync run once; only the progress state is replayed.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface MainView : MvpView {
    fun showAddMezzoDialog()
    fun showSelectMezzoDialog(mezzoList: List<Mezzo>)
    fun checkPermissionsForGeofences()
    fun syncAll(onDataSynced: () -> Unit)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgress(isShow: Boolean)
}
