/*
 * Binds one failed Z-Wave device row, made of an icon, a name and a delete button, and writes the
 * device's name into the name view. Unlike the other row bindings here, it is concrete and built
 * directly: inflate inflates the layout and hands the view to bind, which runs the constructor. A
 * single dirty flag decides whether the name is rewritten. setDevice and invalidateAll set the
 * flag, and executeBindings clears it under the lock before it writes.
 */
package com.fenletor.android.mezzo.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenletor.android.mezzo.R;
import com.fenletor.android.mezzo.model.devices.ZWaveDevice;

/**
 * Data binding for R.layout.layout_zw_health_list_item: one failed Z-Wave device, its name bound
 * from the variable device.
 */
public class LayoutZwHealthListItemBinding extends ViewDataBinding {
  /**
   * The root is slot 0, so the three ids take slots 1 to 3, and mapBindings needs an array of 4.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.image_icon, 1);
    sViewsWithIds.put(R.id.name_text, 2);
    sViewsWithIds.put(R.id.delete_btn, 3);
  }

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageButton deleteBtn;

  @Nullable
  private ZWaveDevice mDevice;

  /**
   * True at the start, and set again by the constructor's invalidateAll, so the first rebind
   * writes the name even before setDevice is called.
   */
  private boolean dirty = true;

  public LayoutZwHealthListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private LayoutZwHealthListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.imageIcon = (ImageView) bindings[1];
    this.nameText = (TextView) bindings[2];
    this.deleteBtn = (ImageButton) bindings[3];
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Takes only a ZWaveDevice. The device is stored before the flag is raised, so the rebind reads
   * the new device.
   */
  public void setDevice(@Nullable ZWaveDevice device) {
    this.mDevice = device;
    synchronized (this) {
      dirty = true;
    }
    requestRebind();
  }

  @Nullable
  public ZWaveDevice getDevice() {
    return mDevice;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirty = true;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirty;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // A second call with no change in between returns here and writes nothing.
      if (!dirty) return;
      dirty = false;
    }
    ZWaveDevice device = mDevice;
    // A null device writes null text to the name view. The icon and the delete button are left to
    // the caller.
    nameText.setText(device != null ? device.getName() : null);
  }

  @NonNull
  public static LayoutZwHealthListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return bind(inflater.inflate(R.layout.layout_zw_health_list_item, root, attachToRoot));
  }

  @NonNull
  public static LayoutZwHealthListItemBinding bind(@NonNull View view) {
    // Every call builds a new binding for the view.
    return new LayoutZwHealthListItemBinding(DataBindingUtil.getDefaultComponent(), view);
  }
}
