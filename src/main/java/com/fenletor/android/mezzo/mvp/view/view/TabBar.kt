/*
 * A horizontal bar that shows one image tab for each home item the app config marks visible, and
 * navigates when a tab is tapped. The init block subscribes to the config observable, maps item
 * codes to HomeTab values and keeps only the VISIBLE ones in config order. refreshTabs rebuilds
 * the child views from that list. Each tab's view id is its enum ordinal, and setSelectedTab and
 * onClick both find tabs through that id. The subscription is held in compositeDisposable until
 * dispose is called.
 */
package com.fenletor.android.mezzo.mvp.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.switchThread
import com.fenletor.android.mezzo.utils.navigation.Destination
import com.fenletor.android.mezzo.utils.navigation.TabNavigator
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.DisposableManager
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.default
import com.fenletor.mezzo.sphere.data.dataSource.ViewState
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TabBar(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(
    context,
    attrs
),
    View.OnClickListener,
    KoinComponent,
    ILoggable,
    DisposableManager by default() {

    private val getAppConfigUseCase: GetAppConfigUseCase by inject()
    private val viewStateHelper: AppConfigStateHelper by inject()
    private val navigator: TabNavigator by inject()
    /**
     * Mirrors the child views in display order, so refreshTabs and setSelectedTab can read it
     * instead of walking the view hierarchy; each TabItem's name equals its HomeTab name.
     */
    private val items = mutableListOf<TabItem>()

    /**
     * icon is drawn normally and iconHl while selected; the ordinal also serves as the view id, so
     * reordering entries changes every tab's id.
     */
    enum class HomeTab(val icon: Int, val iconHl: Int) {
        SECURITY(
            R.drawable.top_menu_security,
            R.drawable.top_menu_security_actif
        ),
        DEVICES(
            R.drawable.top_menu_automation,
            R.drawable.top_automation_actif
        ),

        SCENES(
            R.drawable.top_menu_scenes,
            R.drawable.top_menu_scenes_active
        ),

        CAMERA(
            R.drawable.top_menu_cam,
            R.drawable.top_menu_cam_actif
        ),

        ENERGY(
            R.drawable.top_menu_energy,
            R.drawable.top_menu_energy_actif
        ),
        HEALTH(
            R.drawable.top_menu_health,
            R.drawable.top_menu_health_actif
        );
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        getAppConfigUseCase.getAppConfigObservable()
            .map { it.home.items }
            .switchThread(
                ioThread,
                mainThread
            )
            .subscribeBy(
                onError = { t ->
                    log(
                        "Observe AppConfig error",
                        t
                    )
                },
                onNext = { homeItems ->
                    homeItems
                        .map {
                            // Codes not listed here become null and are dropped by mapNotNull,
                            // after the visibility filter has run.
                            val tab = when (it.code) {
                                "energy" -> HomeTab.ENERGY
                                "health" -> HomeTab.HEALTH
                                "scenes" -> HomeTab.SCENES
                                "cameras" -> HomeTab.CAMERA
                                "security" -> HomeTab.SECURITY
                                "devices" -> HomeTab.DEVICES
                                else -> null
                            }
                            // Only pairs whose resolved state equals VISIBLE pass the next filter,
                            // so any other state hides the tab.
                            tab to viewStateHelper.selectState(
                                it.state,
                                ViewState.INVISIBLE
                            )
                        }
                        .filter { it.second == ViewState.VISIBLE }
                        .mapNotNull { it.first }
                        .let { refreshTabs(it) }
                }
            )
            .addTo(compositeDisposable)
    }

    private fun refreshTabs(tabs: List<HomeTab>) {
        // Names are compared in order: a new list of [ENERGY, HEALTH] against existing [HEALTH,
        // ENERGY] triggers a rebuild, while an identical emission leaves the views and the current
        // selection untouched. A rebuild creates fresh unselected items, so the selection is lost
        // until setSelectedTab runs again.
        if (tabs.map { it.name } != items.map { it.name }) {
            this.removeAllViews()
            items.clear()
            tabs.forEach {
                addTab(it)
            }
        }
    }

    private fun addTab(tab: HomeTab) {
        // Zero width with weight 1 shares the bar's width equally among all tabs.
        val params = LayoutParams(0, LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        params.weight = 1f

        val item = TabItem(
            context = context,
            image = tab.icon,
            imageHl = tab.iconHl,
            name = tab.name
        )
        item.layoutParams = params
        item.setOnClickListener(this)
        // For example, CAMERA gets id 3; onClick maps this id back to the enum entry.
        item.id = tab.ordinal
        items.add(item)
        addView(item)
    }

    fun setSelectedTab(tab: HomeTab) {
        items.forEach {
            // Exactly one item is selected when the tab is present; if the tab is not shown, every
            // item ends up unselected.
            it.isSelected = it.id == tab.ordinal
        }
    }

    /**
     * Shows an icon that swaps to its highlight drawable while selected.
     */
    private class TabItem(
        context: Context,
        @DrawableRes
        val image: Int,
        @DrawableRes
        private var imageHl: Int,
        val name: String
    ) : AppCompatImageView(context) {
        init {
            adjustViewBounds = true
            maxHeight = context.resources.getDimensionPixelSize(R.dimen.tab_item_max_height)
            setBackgroundResource(R.drawable.simple_light_selector)
            setImageResource(image)
            context.resources.getDimensionPixelSize(
                R.dimen.tab_item_padding
            ).let {
                setPadding(
                    it, it, it, it
                )
            }
            scaleType = ScaleType.FIT_CENTER
        }

        override fun setSelected(selected: Boolean) {
            super.setSelected(selected)
            // Runs on every selection change, so the icon always follows the selected flag.
            setImageResource(if (selected) imageHl else image)
        }
    }

    /**
     * After disposal, config changes no longer reach the bar and the last built tabs stay as they
     * are.
     */
    fun dispose() {
        compositeDisposable.dispose()
    }

    override fun onClick(v: View) {
        // Clicks on views whose id matches no ordinal are ignored.
        val tab = HomeTab.entries.firstOrNull { it.ordinal == v.id } ?: return

        // don't navigate on the same tab
        if (items.firstOrNull { it.id == tab.ordinal }?.isSelected == true) return

        // Each tab maps to one Destination; this method only navigates and does not change the
        // selection itself.
        when (tab) {
            HomeTab.SECURITY -> {
                navigator.navigate(Destination.Security)
            }

            HomeTab.DEVICES -> {
                navigator.navigate(Destination.Devices)
            }

            HomeTab.SCENES -> {
                navigator.navigate(Destination.Scenes)
            }

            HomeTab.CAMERA -> {
                navigator.navigate(Destination.Camera)
            }

            HomeTab.ENERGY -> {
                navigator.navigate(Destination.Energy)
            }

            HomeTab.HEALTH -> {
                navigator.navigate(Destination.Health)
            }
        }
    }
}
