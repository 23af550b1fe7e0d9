/*
 * Declares the progress dialog layout's view handles and its one data variable, leaving setData to
 * the generated Impl subclass. Inflating and binding both go through ViewDataBinding with the
 * default binding component, and the Impl constructor passes in title and subtitle once the views
 * are mapped.
 */
package com.fenletor.android.mezzo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenletor.android.mezzo.R;
import com.fenletor.android.mezzo.utils.dialog.MezzoProgressDialog;

/**
 * Binding for R.layout.mezzo_progress_dialog_layout: its title and subtitle, and the variable data,
 * whose countdown the layout shows.
 */
public abstract class MezzoProgressDialogLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @Bindable
  protected MezzoProgressDialog.Data mData;

  protected MezzoProgressDialogLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView subtitle, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subtitle = subtitle;
    this.title = title;
  }

  /**
   * The Impl stores the data and schedules a rebind. A null data empties the timer text and hides
   * that view.
   */
  public abstract void setData(@Nullable MezzoProgressDialog.Data data);

  @Nullable
  public MezzoProgressDialog.Data getData() {
    return mData;
  }

  @NonNull
  public static MezzoProgressDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<MezzoProgressDialogLayoutBinding>inflateInternal(inflater, R.layout.mezzo_progress_dialog_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MezzoProgressDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the XML root's layout_ parameters are not applied until the
    // view is added to a container.
    return inflate(inflater, null, false);
  }

  public static MezzoProgressDialogLayoutBinding bind(@NonNull View view) {
    return (MezzoProgressDialogLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.mezzo_progress_dialog_layout);
  }
}
