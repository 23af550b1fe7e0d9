/*
 * Configures the shared toolbar for drawer screens, so the settings button is shown and the back
 * button is hidden.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.base

import com.fenletor.mezzo.sharedAndroidUI.toolBar.ToolbarDelegate

abstract class BaseDrawerContentFragment : BaseActionBarFragment {

    constructor()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    /**
     * The parent's toolbar setup runs first, and these two flags then override whatever it set.
     */
    override fun prepareActionBar(actionBarController: ToolbarDelegate) {
        super.prepareActionBar(actionBarController)
        actionBarController.setSettingsButtonEnable(true)
        actionBarController.setBackButtonEnable(false)
    }
}
