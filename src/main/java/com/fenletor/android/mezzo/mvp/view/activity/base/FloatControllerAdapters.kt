/*
 * Lets a screen drive its floating action button and floating action menu through the
 * IFloatActionMenu controllers. Both adapters delegate to one shared implementation that switches
 * which of the two views is visible, on the UI thread. The menu adapter replaces only clear, so
 * that it empties the menu of its buttons instead of dropping a click listener.
 */
package com.fenletor.android.mezzo.mvp.view.activity.base

import android.app.Activity
import android.view.View
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu

/** Shows [shown] in place of [excluded]. */
private open class FloatControllerAdapter(private val activity: Activity, private val shown: View, private val excluded: View) :
    IFloatActionMenu.IController {
    /**
     * Posted to the UI thread, so callers on other threads can use it; showing one view always
     * hides the other.
     */
    override fun show() = activity.runOnUiThread {
        shown.visibility = View.VISIBLE
        excluded.visibility = View.GONE
    }

    /**
     * Hiding leaves the other view as it is; it does not bring it back.
     */
    override fun hide() = activity.runOnUiThread { shown.visibility = View.GONE }

    override fun clear() = activity.runOnUiThread { shown.setOnClickListener(null) }
}

internal class FabControllerAdapter(activity: Activity, fab: FloatingActionButton, menu: FloatingActionMenu) :
    IFloatActionMenu.IController by FloatControllerAdapter(activity, fab, menu)

/**
 * The arguments are swapped relative to FabControllerAdapter: here the menu is shown and the
 * button is the one hidden.
 */
internal class FamControllerAdapter(activity: Activity, private val menu: FloatingActionMenu, fab: FloatingActionButton) :
    IFloatActionMenu.IMenuController by FloatControllerAdapter(activity, menu, fab) {
    /**
     * Runs on the calling thread, unlike the delegated show and hide.
     */
    override fun clear() = menu.removeAllMenuButtons()
}
