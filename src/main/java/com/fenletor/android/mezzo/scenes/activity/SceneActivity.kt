/*
 * Hosts the scene create or edit flow. onCreate reads a required SceneBundle from the intent into
 * public lateinit lists, then picks where navigation starts: review for a passed SceneBuilder, or
 * condition-type selection for a new scene. Assigning actionBarState rewrites the toolbar, and the
 * cancel item calls whatever onCancelClicked holds at click time. Back presses go to a
 * CustomBackstackFragment among the nav host's children if one is present; otherwise the activity
 * finishes.
 */
package com.fenletor.android.mezzo.scenes.activity

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.ActivitySceneBinding
import com.fenletor.android.mezzo.mvp.view.activity.base.BaseActivity
import com.fenletor.android.mezzo.scenes.ActionBarState
import com.fenletor.android.mezzo.scenes.allConditionTypes
import com.fenletor.android.mezzo.scenes.devices.GeofenceSceneEntity
import com.fenletor.android.mezzo.scenes.devices.SceneGroup
import com.fenletor.android.mezzo.scenes.devices.SceneRoom
import com.fenletor.android.mezzo.scenes.devices.SharedSceneEntity
import com.fenletor.android.mezzo.scenes.devices.WirelessSceneDevice
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.devices.timers.SceneTimer
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.fragment.CustomBackstackFragment
import com.fenletor.android.mezzo.scenes.model.SceneBuilder
import com.fenletor.android.mezzo.scenes.shared.SceneBundle
import com.fenletor.android.mezzo.utils.dialog.MaterialDialogHelper
import com.fenletor.mezzo.sharedAndroidUI.view.enableEdgeToEdgeSupport

class SceneActivity : BaseActivity() {
    companion object {
        /**
         * Used both as the intent extra key and as the navigation argument key for the builder.
         */
        const val SCENE_BUILDER = "sceneBuilder"
        const val SCENE_BUNDLE = "scene_bundle"

        private const val OPERAND = "operand"
        private const val CONDITION_TYPES = "conditionTypes"
    }

    private lateinit var binding: ActivitySceneBinding

    /**
     * Looked up on each access; the cast throws if the container holds no NavHostFragment.
     */
    val navHostFragment: NavHostFragment
        get() = supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment

    private val navController: NavController
        get() = navHostFragment.navController

    /**
     * These lists are filled only in onCreate from the SceneBundle, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var zWaveDevices: List<ZWaveSceneDevice>
    lateinit var rooms: List<SceneRoom>
    lateinit var groups: List<SceneGroup>
    lateinit var scenes: List<SharedSceneEntity>
    lateinit var geofences: List<GeofenceSceneEntity>
    lateinit var users: List<SharedSceneEntity>
    lateinit var timers: List<SceneTimer>
    lateinit var usedRetriggeringTimerNumbers: List<Int>
    lateinit var wirelessDevices: List<WirelessSceneDevice>
    lateinit var virtualSwitchNumbers: List<Int>

    /**
     * Both handlers return true so the menu click counts as consumed.
     */
    val onCancelClickedDefault: () -> Boolean = {
        showCancelSceneFlowPopup()
        true
    }

    val onCancelClickedImmediateFinish: () -> Boolean = {
        finish()
        true
    }

    /**
     * Read on every cancel click, so swapping the handler works without reassigning
     * actionBarState.
     */
    var onCancelClicked = onCancelClickedDefault

    /**
     * The initial value bypasses the setter, so the toolbar is untouched until the first
     * assignment; the setter needs binding inflated and a menu holding cancel_item, or
     * checkNotNull throws.
     */
    var actionBarState: ActionBarState = ActionBarState("", true, true)

        set(value) {
            binding.toolbar.apply {
                title = value.title
                if (value.isBackShown) setNavigationIcon(R.drawable.ic_long_back_button)
                else navigationIcon = null
                // Routes the toolbar arrow through the back dispatcher, so it reaches the same
                // callback as the system back button.
                setNavigationOnClickListener { onBackPressed() }
                checkNotNull(menu.findItem(R.id.cancel_item)).apply {
                    isVisible = value.isCancelShown
                    setOnMenuItemClickListener {
                        onCancelClicked.invoke()
                    }
                }
            }
            // Stored only after the toolbar has been updated.
            field = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupOnBackPressed()
        binding = ActivitySceneBinding.inflate(layoutInflater)
        binding.toolbar.enableEdgeToEdgeSupport(disableSetBottomMargin = true)
        binding.navHostFragment.enableEdgeToEdgeSupport(disableSetTopMargin = true)
        setContentView(binding.root)

        // API 33 and later use the typed getter; older versions use the deprecated one with a safe
        // cast, and a missing or wrong-typed extra ends in the RuntimeException.
        val sceneBundle = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra(SCENE_BUNDLE, SceneBundle::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>(SCENE_BUNDLE) as? SceneBundle
        } ?: throw RuntimeException("SceneBundle must be present")

        zWaveDevices = sceneBundle.zWaves
        rooms = sceneBundle.rooms
        groups = sceneBundle.groups
        scenes = sceneBundle.deviceScenes
        geofences = sceneBundle.geofences
        users = sceneBundle.users
        timers = sceneBundle.timers
        usedRetriggeringTimerNumbers = sceneBundle.retriggeringTimers
        wirelessDevices = sceneBundle.twrDevices
        // Sorted ascending so users of this list see the numbers in order.
        virtualSwitchNumbers = sceneBundle.virtualSwitches.sorted()

        val graph = navController.navInflater.inflate(R.navigation.scene_graph)
        val sceneBuilder = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra(SCENE_BUILDER, SceneBuilder::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>(SCENE_BUILDER) as? SceneBuilder
        }

        // A passed builder starts at review with isChanged reset to false; without one, the flow
        // starts at condition-type selection for the first operand, offering every condition type
        // and a fresh builder flagged as new.
        val args = sceneBuilder
            ?.let {
                graph.setStartDestination(R.id.sceneReviewFragment)
                bundleOf(SCENE_BUILDER to it.copy(isChanged = false))
            }
            ?: run {
                graph.setStartDestination(R.id.sceneConditionType)
                bundleOf(
                    OPERAND to Operand.FIRST,
                    CONDITION_TYPES to allConditionTypes,
                    SCENE_BUILDER to SceneBuilder(isNewScene = true)
                )
            }

        // Setting the graph with args passes them to the chosen start destination.
        navController.setGraph(graph, args)
    }

    override fun onStart() {
        super.onStart()
        // Status observing runs only between onStart and onStop.
        binding.globalStatusView.startObserving()
    }

    override fun onStop() {
        binding.globalStatusView.stopObserving()
        super.onStop()
    }

    private fun setupOnBackPressed() {
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Only the first CustomBackstackFragment found handles back; with none present the
                // activity closes.
                navHostFragment.childFragmentManager.fragments.find { fragment ->
                    fragment is CustomBackstackFragment
                }?.let {
                    (it as CustomBackstackFragment).onBackPressed()
                } ?: run { finish() }
            }
        })
    }

    /**
     * The default positive action closes the activity; callers may pass another action.
     */
    internal fun showCancelSceneFlowPopup(onPositive: () -> Unit = { finish() }) {
        MaterialDialogHelper.showYesNoDialog(
            ctx = this,
            messageRes = R.string.new_scene_condition_scene_cancel_message,
            onPositive = { onPositive() }
        )
    }
}
