/*
 * Asks the user for the location permissions that geofencing needs, and reports the result through
 * a required granted callback and an optional denied callback. A caller passes a fragment or an
 * activity. That builds the permission requester, stores it in a field, and then runs the shared
 * private check, which branches on the platform version. Below Android Q, it requests the whole
 * geofence permission group in one combined request. On Q and later, it first checks existing
 * grants and otherwise shows a tip dialog before asking for background location.
 */
package com.fenletor.android.mezzo.feature.geofences.permission

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.apppermissions.getGeofencesGroup
import com.fenletor.android.mezzo.utils.apppermissions.isGeofencesPermissionsGranted
import com.fenletor.android.mezzo.utils.rx.permissions.RxPermissions
import io.reactivex.rxjava3.kotlin.subscribeBy

class GeofencesPermissionDelegate(
  private val onGrantedCallback: () -> Unit,
  private val onDeniedCallback: (() -> Unit)? = null
) : ILoggable {

  /**
   * Replaced by each public checkPermissions overload and null before the first one. Both private
   * paths read it through checkNotNull, so they must only run after an overload sets it.
   */
  private var rxPermissions: RxPermissions? = null

  fun checkPermissions(fragment: Fragment) {
    rxPermissions = RxPermissions(fragment)
    checkPermissions(fragment.requireContext())
  }

  fun checkPermissions(activity: FragmentActivity) {
    rxPermissions = RxPermissions(activity)
    checkPermissions(activity as Context)
  }

  private fun checkPermissions(ctx: Context) {
    // Android Q is where background location became a separate permission, so only the newer path
    // asks for it explicitly.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
      oldAndroidCheckGeoPermissions()
    } else {
      newAndroidCheckGeoPermissions(ctx)
    }
  }

  private fun newAndroidCheckGeoPermissions(ctx: Context) {
    // When everything is already granted, the success callback runs at once and no dialog appears.
    if (ctx.isGeofencesPermissionsGranted()) {
      onGrantedCallback()
    } else {
      val rxPermissions = checkNotNull(this.rxPermissions)
      // Tapping outside does not cancel the dialog, so the user has to pick one of the two
      // buttons.
      MaterialDialog(ctx)
        .cancelOnTouchOutside(false)
        .maxWidth(res = R.dimen.location_tip_dialog_width)
        .customView(R.layout.dialog_location_background_permission_tip)
        .positiveButton(R.string.permissions_button_turn_on) {
          // The system prompt only appears after the user accepts the tip. A true result calls the
          // granted callback, and false calls the denied callback if one was given.
          rxPermissions.request(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            .subscribeBy { granted ->
              if (granted) onGrantedCallback() else onDeniedCallback?.invoke()
            }
        }
        .negativeButton(R.string.permissions_button_no) {
          // Declining the tip reports denial without ever showing the system prompt.
          onDeniedCallback?.invoke()
        }.show()
    }
  }

  private fun oldAndroidCheckGeoPermissions() {
    val rxPermissions = checkNotNull(this.rxPermissions)
    val notificationGroups = getGeofencesGroup()
    // The group is spread into a single combined request. A stream error is logged and treated as
    // a denial.
    rxPermissions.requestEachCombined(*notificationGroups)
      .subscribeBy(
        onNext = { permission ->
          if (permission.granted) {
            log("Permissions granted android Q or less")
            onGrantedCallback()
          } else if (permission.shouldShowRequestPermissionRationale) {
            // A denial that still allows a rationale and a permanent denial both end in the denied
            // callback. Only the log text differs.
            log("log need to show request rational android Q")
            onDeniedCallback?.invoke()
          } else {
            log("Permissions denied android Q or less")
            onDeniedCallback?.invoke()
          }
        },
        onError = { ex ->
          log(message = "Can't check permissions", throwable = ex)
          onDeniedCallback?.invoke()
        }
      )
  }

}
