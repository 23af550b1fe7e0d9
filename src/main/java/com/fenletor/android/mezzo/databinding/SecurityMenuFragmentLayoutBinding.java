/*
 * Binds the security_menu_fragment_layout tree to eight typed fields: a save button, a progress
 * bar, three SettingsItemView rows, and a zones-number TextInputEditText, TextInputLayout and
 * ConstraintLayout panel. inflate builds the tree unattached and passes it to bind. bind checks
 * the eight IDs in a fixed order and calls the private constructor only after all are found, so
 * every field is non-null once an instance exists. The root is a LinearLayout reached through
 * getRoot.
 */
package com.fenletor.android.mezzo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fenletor.android.mezzo.R;
import com.fenletor.android.mezzo.mvp.view.view.SettingsItemView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class SecurityMenuFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final TextInputEditText etZonesNumber;

  @NonNull
  public final MaterialProgressBar progress;

  @NonNull
  public final SettingsItemView securityRulesItem;

  @NonNull
  public final SettingsItemView settingsArmorIpItem;

  @NonNull
  public final SettingsItemView takeOnBoardSettingsItem;

  @NonNull
  public final TextInputLayout zonesNumber;

  @NonNull
  public final ConstraintLayout zonesNumberPanel;

  private SecurityMenuFragmentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSave, @NonNull TextInputEditText etZonesNumber,
      @NonNull MaterialProgressBar progress, @NonNull SettingsItemView securityRulesItem,
      @NonNull SettingsItemView settingsArmorIpItem, @NonNull SettingsItemView takeOnBoardSettingsItem,
      @NonNull TextInputLayout zonesNumber, @NonNull ConstraintLayout zonesNumberPanel) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etZonesNumber = etZonesNumber;
    this.progress = progress;
    this.securityRulesItem = securityRulesItem;
    this.settingsArmorIpItem = settingsArmorIpItem;
    this.takeOnBoardSettingsItem = takeOnBoardSettingsItem;
    this.zonesNumber = zonesNumber;
    this.zonesNumberPanel = zonesNumberPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecurityMenuFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's XML layout attributes are not turned into LayoutParams, so a
    // container must supply them when the view is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecurityMenuFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because LayoutInflater would otherwise
    // return the parent instead of this layout's root; the parent still shapes the root's
    // LayoutParams.
    View root = inflater.inflate(R.layout.security_menu_fragment_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurityMenuFragmentLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, reports its resource name.
    int id;
    // Lookups run in field order and stop at the first failure, so only one missing ID is ever
    // reported. If both progress and zones_number are absent, the error names progress because it
    // is checked third.
    missingId: {
      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.et_zones_number;
      TextInputEditText etZonesNumber = ViewBindings.findChildViewById(rootView, id);
      if (etZonesNumber == null) {
        break missingId;
      }

      id = R.id.progress;
      MaterialProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.security_rules_item;
      SettingsItemView securityRulesItem = ViewBindings.findChildViewById(rootView, id);
      if (securityRulesItem == null) {
        break missingId;
      }

      id = R.id.settings_armor_ip_item;
      SettingsItemView settingsArmorIpItem = ViewBindings.findChildViewById(rootView, id);
      if (settingsArmorIpItem == null) {
        break missingId;
      }

      id = R.id.take_on_board_settings_item;
      SettingsItemView takeOnBoardSettingsItem = ViewBindings.findChildViewById(rootView, id);
      if (takeOnBoardSettingsItem == null) {
        break missingId;
      }

      id = R.id.zones_number;
      TextInputLayout zonesNumber = ViewBindings.findChildViewById(rootView, id);
      if (zonesNumber == null) {
        break missingId;
      }

      id = R.id.zones_number_panel;
      ConstraintLayout zonesNumberPanel = ViewBindings.findChildViewById(rootView, id);
      if (zonesNumberPanel == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException when bind receives a view that is not a
      // LinearLayout.
      return new SecurityMenuFragmentLayoutBinding((LinearLayout) rootView, btnSave, etZonesNumber,
          progress, securityRulesItem, settingsArmorIpItem, takeOnBoardSettingsItem, zonesNumber,
          zonesNumberPanel);
    }
    // id still holds the ID of the lookup that broke out of the block, so getResourceName turns it
    // into a full name such as com.fenletor.android.mezzo:id/btn_save.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
