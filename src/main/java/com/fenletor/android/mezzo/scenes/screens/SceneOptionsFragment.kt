/*
 * Provides the shared base for scene screens that show a tappable list: a subclass supplies its
 * choices through getOptions, and this class binds them to a RecyclerView when the view is created
 * and sets the action bar each time the fragment starts. Top-level helpers read navigation
 * arguments from the fragment's bundle by key, with arrays filtered into typed lists, and
 * sceneColours pairs string resources with full-intensity channel colours. The builder for the
 * scene in progress lives in the arguments under "sceneBuilder", and the to* helpers hand it on to
 * the next screen, so every screen in the chain must be opened with that key set.
 */
package com.fenletor.android.mezzo.scenes.screens

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenletor.android.mezzo.scenes.ui.adapter.OptionAdapter
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentSelectStateBinding
import com.fenletor.android.mezzo.scenes.ActionBarState
import com.fenletor.android.mezzo.scenes.StatePresentation
import com.fenletor.android.mezzo.scenes.element.DurationActionWrap
import com.fenletor.android.mezzo.scenes.element.HealthySceneAction
import com.fenletor.android.mezzo.scenes.element.StatefulSceneCondition
import com.fenletor.android.mezzo.scenes.element.data.MezzoChannelColour
import com.fenletor.android.mezzo.scenes.element.data.RgbActionColour
import com.fenletor.android.mezzo.scenes.element.data.WhiteColdActionColour
import com.fenletor.android.mezzo.scenes.element.data.WhiteWarmActionColour
import com.fenletor.android.mezzo.scenes.model.SceneBuilder
import com.fenletor.android.mezzo.scenes.screens.create.action.CreateActionFragmentDirections
import com.fenletor.android.mezzo.scenes.screens.create.condition.DeviceConditionDelegate
import com.fenletor.android.mezzo.scenes.screens.web.WebActionTextFragmentDirections
import com.fenletor.android.mezzo.scenes.setActionBarState
import com.fenletor.mezzo.sharedAndroidUI.view.BaseFragment

/** The argument [name] that the caller's directions put in this screen's bundle. */
@Suppress("DEPRECATION", "UNCHECKED_CAST")
internal fun <T> Fragment.arg(name: String): T = requireArguments().get(name) as T

/** The array argument [name], whichever array type the bundle kept it as. */
internal inline fun <reified T> Fragment.arrayArg(name: String): List<T> = arg<Array<*>>(name).filterIsInstance<T>()

/** The colours a colour switch, room or group can be set to, with their names. */
internal val sceneColours: List<Pair<Int, MezzoChannelColour>> = listOf(
    R.string.scene_colour_warm_white to WhiteWarmActionColour(255),
    R.string.scene_colour_cold_white to WhiteColdActionColour(255),
    R.string.scene_colour_red to RgbActionColour(255, 0, 0),
    R.string.scene_colour_green to RgbActionColour(0, 255, 0),
    R.string.scene_colour_blue to RgbActionColour(0, 0, 255)
)

/**
 * A scene screen that offers a list of choices; picking one puts a condition or an action into the
 * scene builder, or opens the next screen.
 */
abstract class SceneOptionsFragment(
    @StringRes private val titleRes: Int,
    layoutRes: Int = R.layout.fragment_select_state
) : BaseFragment(layoutRes) {

    // Read from the arguments on every access rather than cached; requireArguments throws
    // IllegalStateException when the fragment has no arguments bundle.
    protected val sceneBuilder: SceneBuilder get() = arg("sceneBuilder")

    /** The choices, in the order shown. */
    protected abstract fun getOptions(): List<StatePresentation>

    // Builds the options once per view, so getOptions runs again whenever the view is recreated,
    // for example on return from the back stack; SelectStateFragment calls this first so the list
    // is in place before it adds its colours.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        FragmentSelectStateBinding.bind(view).recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = OptionAdapter(getOptions())
        }
    }

    // Runs on every start, not only the first, so coming back to this screen puts its title back
    // over whatever the next screen set; the cancel flag is taken from the builder's
    // isCancelShown.
    override fun onStart() {
        super.onStart()
        setActionBarState(ActionBarState(getTitle(), true, sceneBuilder.isCancelShown))
    }

    // Open so a subclass can replace the fixed titleRes string with a title computed from its
    // arguments.
    protected open fun getTitle(): String = getString(titleRes)

    // The click handler is assigned after construction because it is not one of
    // StatePresentation's constructor arguments.
    protected fun option(text: String, onClick: () -> Unit) = StatePresentation(text, true).also { it.onClick = onClick }

    protected fun option(@StringRes textRes: Int, onClick: () -> Unit) = option(getString(textRes), onClick)

    // Navigation looks up the action id from the current destination; an action it does not know
    // throws IllegalArgumentException.
    protected fun navigate(directions: NavDirections) = findNavController().navigate(directions)

    // Used where the arguments come from an Args class's toBundle rather than from a directions
    // object, as in SelectGeofenceFragment and SelectNotificationTypeFragment.
    protected fun navigate(actionId: Int, arguments: Bundle) = findNavController().navigate(actionId, arguments)

    // The condition and the builder travel together inside a DeviceConditionDelegate under the
    // single key "delegate", so the condition-creation screen gets no separate builder argument.
    protected fun toCondition(condition: StatefulSceneCondition) =
        navigate(SelectBinarySwitchConditionFragmentDirections.toConditionCreation(DeviceConditionDelegate(condition, sceneBuilder)))

    // Hands the chosen action and the builder on to the action-creation screen.
    protected fun toAction(action: HealthySceneAction) = navigate(WebActionTextFragmentDirections.toActionCreation(action, sceneBuilder))

    // Any Parcelable array is accepted; SelectStateFragment, which reads a "states" argument,
    // lists only the entries that are SceneDeviceState.
    protected fun toStates(states: Array<out Parcelable>) = navigate(CreateActionFragmentDirections.toStateSelection(states, sceneBuilder))

    // Opens the screen that adjusts the value applied after a duration, passing the wrapped action
    // along with the builder.
    protected fun toDuration(actionWrap: DurationActionWrap) =
        navigate(ValueAfterDurationFragmentDirections.toAdjustDuration(actionWrap, sceneBuilder))
}
