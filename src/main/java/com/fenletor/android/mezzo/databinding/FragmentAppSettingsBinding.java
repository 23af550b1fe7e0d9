/*
 * Wraps the views of the fragment_app_settings layout in typed fields so callers do not repeat
 * findViewById. Both inflate overloads end in bind, which looks up seven required child views by
 * ID and passes them, with the root LinearLayout, to the private constructor. bind either returns
 * a binding with every field set or throws, so no field is ever null. The fields are final and set
 * once, so they reflect the view tree as it stood when bind ran.
 */
package com.fenletor.android.mezzo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenletor.android.mezzo.R;
import com.fenletor.android.mezzo.mvi.view.custom.MezzoItemView;
import com.fenletor.android.mezzo.mvp.view.view.SettingsItemView;

public final class FragmentAppSettingsBinding implements ViewBinding {

  /**
   * Kept private and reached through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MezzoItemView mezzoSettingsItemSyncNew;

  @NonNull
  public final SettingsItemView settingsHomeCameraApp;

  @NonNull
  public final MezzoItemView settingsHomeContacts;

  @NonNull
  public final SettingsItemView settingsHomeDataCleaning;

  @NonNull
  public final SettingsItemView settingsHomeNotifications;

  @NonNull
  public final SettingsItemView settingsHomeReminders;

  @NonNull
  public final SettingsItemView settingsHomeTrustedSsid;

  /**
   * Private so that instances come only from bind, which has already null-checked every argument.
   */
  private FragmentAppSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull MezzoItemView mezzoSettingsItemSyncNew,
      @NonNull SettingsItemView settingsHomeCameraApp, @NonNull MezzoItemView settingsHomeContacts,
      @NonNull SettingsItemView settingsHomeDataCleaning,
      @NonNull SettingsItemView settingsHomeNotifications,
      @NonNull SettingsItemView settingsHomeReminders,
      @NonNull SettingsItemView settingsHomeTrustedSsid) {
    this.rootView = rootView;
    this.mezzoSettingsItemSyncNew = mezzoSettingsItemSyncNew;
    this.settingsHomeCameraApp = settingsHomeCameraApp;
    this.settingsHomeContacts = settingsHomeContacts;
    this.settingsHomeDataCleaning = settingsHomeDataCleaning;
    this.settingsHomeNotifications = settingsHomeNotifications;
    this.settingsHomeReminders = settingsHomeReminders;
    this.settingsHomeTrustedSsid = settingsHomeTrustedSsid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container; inside a
   * fragment, prefer the three-argument form.
   */
  @NonNull
  public static FragmentAppSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always done with attach false, and the view is added by hand below; parent is
    // still passed so the root's layout params are built for it. A caller passing true must supply
    // a non-null parent, because parent is dereferenced.
    View root = inflater.inflate(R.layout.fragment_app_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step assigns id before searching, so when a check breaks out of this block, id still
    // holds the ID that was not found. The checks run in a fixed order and stop at the first miss:
    // if both the contacts and the reminders views were absent, the error would name only
    // contacts.
    missingId: {
      id = R.id.mezzo_settings_item_sync_new;
      // findChildViewById searches the descendants of rootView, not rootView itself.
      MezzoItemView mezzoSettingsItemSyncNew = ViewBindings.findChildViewById(rootView, id);
      if (mezzoSettingsItemSyncNew == null) {
        break missingId;
      }

      id = R.id.settings_home_camera_app;
      SettingsItemView settingsHomeCameraApp = ViewBindings.findChildViewById(rootView, id);
      if (settingsHomeCameraApp == null) {
        break missingId;
      }

      id = R.id.settings_home_contacts;
      MezzoItemView settingsHomeContacts = ViewBindings.findChildViewById(rootView, id);
      if (settingsHomeContacts == null) {
        break missingId;
      }

      id = R.id.settings_home_data_cleaning;
      SettingsItemView settingsHomeDataCleaning = ViewBindings.findChildViewById(rootView, id);
      if (settingsHomeDataCleaning == null) {
        break missingId;
      }

      id = R.id.settings_home_notifications;
      SettingsItemView settingsHomeNotifications = ViewBindings.findChildViewById(rootView, id);
      if (settingsHomeNotifications == null) {
        break missingId;
      }

      id = R.id.settings_home_reminders;
      SettingsItemView settingsHomeReminders = ViewBindings.findChildViewById(rootView, id);
      if (settingsHomeReminders == null) {
        break missingId;
      }

      id = R.id.settings_home_trusted_ssid;
      SettingsItemView settingsHomeTrustedSsid = ViewBindings.findChildViewById(rootView, id);
      if (settingsHomeTrustedSsid == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new FragmentAppSettingsBinding((LinearLayout) rootView, mezzoSettingsItemSyncNew,
          settingsHomeCameraApp, settingsHomeContacts, settingsHomeDataCleaning,
          settingsHomeNotifications, settingsHomeReminders, settingsHomeTrustedSsid);
    }
    // getResourceName turns the numeric id into its full resource name, which ends in
    // id/settings_home_contacts for the contacts view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
