/*
 * Holds the image, title and restore button of one binary backup row. inflate and bind attach to
 * the layout with the default binding component and return the concrete binding. There are no
 * variables, so callers set the title, the image and the restore button's action through the
 * public fields.
 */
package com.fenletor.android.mezzo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenletor.android.mezzo.R;

/**
 * Binding for R.layout.list_row_binary_backup.
 */
public abstract class ListRowBinaryBackupBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView img;

  @NonNull
  public final android.widget.TextView title;

  @NonNull
  public final android.widget.Button restoreButton;

  /**
   * The views come in the order img, title, restoreButton, which matches slots 1 to 3 of the
   * concrete binding.
   */
  protected ListRowBinaryBackupBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView img, android.widget.TextView title, android.widget.Button restoreButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.img = img;
    this.title = title;
    this.restoreButton = restoreButton;
  }

  @NonNull
  public static ListRowBinaryBackupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ListRowBinaryBackupBinding>inflateInternal(inflater, R.layout.list_row_binary_backup, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ListRowBinaryBackupBinding bind(@NonNull View view) {
    return (ListRowBinaryBackupBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.list_row_binary_backup);
  }
}
