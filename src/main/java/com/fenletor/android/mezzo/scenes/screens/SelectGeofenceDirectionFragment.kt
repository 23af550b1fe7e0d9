/*
 * Lets the user choose whether a geofence scene condition fires on entering or on leaving the
 * area. The view shows the address from the navigation arguments. Each start loads a static map
 * image: coil runs blocking on the IO thread, and the result is posted on the main thread to
 * mapDrawable, whose setter pushes it into the image view only while a view exists. Both buttons
 * build a condition from the same operand, geofence and devices, wrap it with the scene builder in
 * a DeviceConditionDelegate and navigate on to condition creation.
 */
package com.fenletor.android.mezzo.scenes.screens

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import coil.request.ImageRequest
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.appContext
import com.fenletor.android.mezzo.databinding.FragmentSelectGeofenceDirectionBinding
import com.fenletor.android.mezzo.graphics.coil.ICoil
import com.fenletor.android.mezzo.helper.MapHelper
import com.fenletor.android.mezzo.scenes.ActionBarState
import com.fenletor.android.mezzo.scenes.devices.GeofenceSceneEntity
import com.fenletor.android.mezzo.scenes.element.GeofenceSceneCondition
import com.fenletor.android.mezzo.scenes.element.StatefulSceneCondition
import com.fenletor.android.mezzo.scenes.screens.create.condition.DeviceConditionDelegate
import com.fenletor.android.mezzo.scenes.setActionBarState
import com.fenletor.android.mezzo.utils.googleApi.calculateZoom
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.DisposableManager
import com.fenletor.android.mezzo.utils.single
import com.fenletor.android.mezzo.utils.switchThread
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.BaseFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.koin.java.KoinJavaComponent

class SelectGeofenceDirectionFragment : BaseFragment(), DisposableManager {

    /**
     * Container that the DisposableManager contract requires this fragment to supply.
     */
    override val compositeDisposable: CompositeDisposable = CompositeDisposable()

    private val args: SelectGeofenceDirectionFragmentArgs by navArgs()

    private val coil: ICoil by KoinJavaComponent.inject(ICoil::class.java)

    //create view binding
    private var mViewBinding: FragmentSelectGeofenceDirectionBinding? = null
    /**
     * Non-null accessor, valid only between onCreateView and onDestroyView; outside that window
     * the !! throws NullPointerException.
     */
    private val binding get() = mViewBinding!!

    private var mapDrawable: Drawable? = null
        set(value) {
            if (mViewBinding != null) {
                binding.mapImageView.setImageDrawable(value)
            }
        }

    /**
     * Runs on every start, so coming back to this screen from the back stack sets the action bar
     * again and requests the map image again.
     */
    override fun onStart() {
        super.onStart()
        with(args) {
            setActionBarState(
                ActionBarState(
                    getString(R.string.new_scene_condition_scene_select_state),
                    true,
                    sceneBuilder.isCancelShown
                )
            )
        }

        loadMapImage(args.geofence)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        mViewBinding = FragmentSelectGeofenceDirectionBinding.inflate(inflater, container, false)
        binding.apply {
            with(args) {
                addressText.setText(geofence.address)
                // Entering and leaving differ only in the condition subtype; operand, geofence and
                // devices come from the same navigation arguments.
                enterGeofenceButton.setOnClickListener {
                    toConditionCreation(
                        GeofenceSceneCondition.Enter(
                            operand,
                            geofence,
                            devices.toList()
                        )
                    )
                }
                leaveGeofenceButton.setOnClickListener {
                    toConditionCreation(
                        GeofenceSceneCondition.Exit(
                            operand,
                            geofence,
                            devices.toList()
                        )
                    )
                }
            }
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is released here; mapDrawable's setter
        // and the error handler both check for null afterwards.
        mViewBinding = null
    }

    /**
     * Loads image of map for the geofence
     */
    private fun loadMapImage(geofence: GeofenceSceneEntity) {
        // The zoom is one step above calculateZoom's result, truncated to Int: if calculateZoom
        // returned 14.7, toInt gives 14 and 15 is requested.
        val urlToLoadGeofenceImageOfMap = MapHelper.getUrlToLoadGeofenceImageOfMap(
            geofence.lat,
            geofence.lng,
            calculateZoom(geofence.size).toInt() + 1,
            geofence.size,
            700,
            600
        )

        single {
            // executeBlocking suits this place because the Single body runs on the IO thread, and
            // switchThread delivers the result on the main thread, where views may be touched.
            coil.executeBlocking(
                ImageRequest.Builder(appContext)
                    .data(urlToLoadGeofenceImageOfMap)
                    .build()
            )
        }.switchThread(ioThread, mainThread)
            .autoSubscribe({
                mapDrawable = it.drawable
            }, {
                Log.d(tag, "Can't load map fragment", it)
                // A safe call is used because the view may already be destroyed when the request
                // fails; the failure is logged either way.
                mViewBinding?.root?.showLongSnackbar(R.string.new_scene_condition_scene_error_cant_load_map_fragment)
            })
    }

    private fun toConditionCreation(condition: StatefulSceneCondition) {
        // The delegate carries the chosen condition together with the scene builder, so the next
        // screen keeps building the same scene.
        val direction = SelectGeofenceDirectionFragmentDirections.toConditionCreation(
            DeviceConditionDelegate(
                condition,
                args.sceneBuilder
            )
        )
        findNavController().navigate(direction)
    }
}
