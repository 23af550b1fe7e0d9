/*
 * Gives typed access to the fragment_notification_settings layout, whose root is a
 * SwipeRefreshLayout that contains a ScrollView and thirteen MezzoItemSwitchView rows. Both
 * inflate overloads funnel into bind, which resolves each required view by ID and hands them to
 * the private constructor together with the root. The root is exposed twice, through getRoot and
 * through the refreshLayout field, and both refer to the same object. bind either returns a fully
 * populated binding or throws, so no field is ever null.
 */
package com.fenletor.android.mezzo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenletor.android.mezzo.R;
import com.fenletor.android.mezzo.mvi.view.custom.MezzoItemSwitchView;

public final class FragmentNotificationSettingsBinding implements ViewBinding {

  /**
   * Same instance as refreshLayout; getRoot returns it typed as SwipeRefreshLayout.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final MezzoItemSwitchView armingEventsView;

  @NonNull
  public final MezzoItemSwitchView batteryFailureEvents;

  @NonNull
  public final MezzoItemSwitchView otherSystemEvents;

  @NonNull
  public final MezzoItemSwitchView pillRemindersView;

  @NonNull
  public final MezzoItemSwitchView pirEventReportsView;

  @NonNull
  public final MezzoItemSwitchView powerFailureEvents;

  /**
   * Not looked up by ID: bind stores the root itself here, so refreshing through this field or
   * through getRoot acts on one view.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final MezzoItemSwitchView reportFailureEvents;

  @NonNull
  public final MezzoItemSwitchView sceneEventsView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final MezzoItemSwitchView systemOutputsEventsView;

  @NonNull
  public final MezzoItemSwitchView zoneAlarmsRestoresEvents;

  @NonNull
  public final MezzoItemSwitchView zoneOtherEvents;

  @NonNull
  public final MezzoItemSwitchView zoneSealedUnsealedEvents;

  @NonNull
  public final MezzoItemSwitchView zoneTemperEvents;

  /**
   * The arguments arrive in the order bind checked them; refreshLayout is passed next to rootView
   * even though both are the same instance.
   */
  private FragmentNotificationSettingsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull MezzoItemSwitchView armingEventsView,
      @NonNull MezzoItemSwitchView batteryFailureEvents,
      @NonNull MezzoItemSwitchView otherSystemEvents,
      @NonNull MezzoItemSwitchView pillRemindersView,
      @NonNull MezzoItemSwitchView pirEventReportsView,
      @NonNull MezzoItemSwitchView powerFailureEvents, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull MezzoItemSwitchView reportFailureEvents,
      @NonNull MezzoItemSwitchView sceneEventsView, @NonNull ScrollView scrollView,
      @NonNull MezzoItemSwitchView systemOutputsEventsView,
      @NonNull MezzoItemSwitchView zoneAlarmsRestoresEvents,
      @NonNull MezzoItemSwitchView zoneOtherEvents,
      @NonNull MezzoItemSwitchView zoneSealedUnsealedEvents,
      @NonNull MezzoItemSwitchView zoneTemperEvents) {
    this.rootView = rootView;
    this.armingEventsView = armingEventsView;
    this.batteryFailureEvents = batteryFailureEvents;
    this.otherSystemEvents = otherSystemEvents;
    this.pillRemindersView = pillRemindersView;
    this.pirEventReportsView = pirEventReportsView;
    this.powerFailureEvents = powerFailureEvents;
    this.refreshLayout = refreshLayout;
    this.reportFailureEvents = reportFailureEvents;
    this.sceneEventsView = sceneEventsView;
    this.scrollView = scrollView;
    this.systemOutputsEventsView = systemOutputsEventsView;
    this.zoneAlarmsRestoresEvents = zoneAlarmsRestoresEvents;
    this.zoneOtherEvents = zoneOtherEvents;
    this.zoneSealedUnsealedEvents = zoneSealedUnsealedEvents;
    this.zoneTemperEvents = zoneTemperEvents;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params are not derived from any container.
   */
  @NonNull
  public static FragmentNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be generated, and attaching happens below. A
    // caller passing attachToParent true must give a non-null parent, since addView is called on
    // it.
    View root = inflater.inflate(R.layout.fragment_notification_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup first writes its ID into id, so a break leaves id naming the view that was
    // missing. The checks stop at the first miss in this fixed order: with both
    // pill_reminders_view and zone_other_events absent, the error reports only
    // pill_reminders_view.
    missingId: {
      id = R.id.arming_events_view;
      // findChildViewById looks only below rootView, never at rootView itself.
      MezzoItemSwitchView armingEventsView = ViewBindings.findChildViewById(rootView, id);
      if (armingEventsView == null) {
        break missingId;
      }

      id = R.id.battery_failure_events;
      MezzoItemSwitchView batteryFailureEvents = ViewBindings.findChildViewById(rootView, id);
      if (batteryFailureEvents == null) {
        break missingId;
      }

      id = R.id.other_system_events;
      MezzoItemSwitchView otherSystemEvents = ViewBindings.findChildViewById(rootView, id);
      if (otherSystemEvents == null) {
        break missingId;
      }

      id = R.id.pill_reminders_view;
      MezzoItemSwitchView pillRemindersView = ViewBindings.findChildViewById(rootView, id);
      if (pillRemindersView == null) {
        break missingId;
      }

      id = R.id.pir_event_reports_view;
      MezzoItemSwitchView pirEventReportsView = ViewBindings.findChildViewById(rootView, id);
      if (pirEventReportsView == null) {
        break missingId;
      }

      id = R.id.power_failure_events;
      MezzoItemSwitchView powerFailureEvents = ViewBindings.findChildViewById(rootView, id);
      if (powerFailureEvents == null) {
        break missingId;
      }

      // The refresh layout is taken to be the root itself rather than searched for, because
      // findChildViewById does not examine rootView. If the root is of another type, this cast
      // throws ClassCastException before the later views are checked.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.report_failure_events;
      MezzoItemSwitchView reportFailureEvents = ViewBindings.findChildViewById(rootView, id);
      if (reportFailureEvents == null) {
        break missingId;
      }

      id = R.id.scene_events_view;
      MezzoItemSwitchView sceneEventsView = ViewBindings.findChildViewById(rootView, id);
      if (sceneEventsView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      // The result is cast to the declared type on assignment, so a view of another class under
      // this ID throws ClassCastException instead of reaching the null check.
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.system_outputs_events_view;
      MezzoItemSwitchView systemOutputsEventsView = ViewBindings.findChildViewById(rootView, id);
      if (systemOutputsEventsView == null) {
        break missingId;
      }

      id = R.id.zone_alarms_restores_events;
      MezzoItemSwitchView zoneAlarmsRestoresEvents = ViewBindings.findChildViewById(rootView, id);
      if (zoneAlarmsRestoresEvents == null) {
        break missingId;
      }

      id = R.id.zone_other_events;
      MezzoItemSwitchView zoneOtherEvents = ViewBindings.findChildViewById(rootView, id);
      if (zoneOtherEvents == null) {
        break missingId;
      }

      id = R.id.zone_sealed_unsealed_events;
      MezzoItemSwitchView zoneSealedUnsealedEvents = ViewBindings.findChildViewById(rootView, id);
      if (zoneSealedUnsealedEvents == null) {
        break missingId;
      }

      id = R.id.zone_temper_events;
      MezzoItemSwitchView zoneTemperEvents = ViewBindings.findChildViewById(rootView, id);
      if (zoneTemperEvents == null) {
        break missingId;
      }

      // This second cast of rootView yields the same object that is already held in refreshLayout.
      return new FragmentNotificationSettingsBinding((SwipeRefreshLayout) rootView,
          armingEventsView, batteryFailureEvents, otherSystemEvents, pillRemindersView,
          pirEventReportsView, powerFailureEvents, refreshLayout, reportFailureEvents,
          sceneEventsView, scrollView, systemOutputsEventsView, zoneAlarmsRestoresEvents,
          zoneOtherEvents, zoneSealedUnsealedEvents, zoneTemperEvents);
    }
    // getResourceName maps the numeric id back to its full resource name, ending in
    // id/zone_temper_events when that view is the one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
