/*
 * Binds the zw_add_finish_layout resource to typed fields for its two RelativeLayout areas, its
 * three ImageButtons and its name edit field. Each static inflate overload ends in inflateInternal
 * with that layout id. The overloads either pass a caller's parent through or inflate detached,
 * and the ones without a component argument pass DataBindingUtil's default component. The bind
 * overloads wrap a view that is already inflated. Subclasses look the views up and hand them to
 * the protected constructor, which stores them in final fields.
 */
package com.fenletor.android.mezzo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenletor.android.mezzo.R;
import com.fenletor.android.mezzo.mvp.view.view.EditTextWalkwayExpandBold;

/**
 * Abstract; ZwAddFinishLayoutBindingImpl supplies the view lookup and the binding logic behind
 * these fields.
 */
public abstract class ZwAddFinishLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout buttonArea;

  @NonNull
  public final ImageButton buttonConfirm;

  @NonNull
  public final ImageButton buttonEditDevice;

  @NonNull
  public final ImageButton buttonNewOne;

  @NonNull
  public final EditTextWalkwayExpandBold editName;

  @NonNull
  public final RelativeLayout textArea;

  /**
   * ZwAddFinishLayoutBindingImpl passes 0 for _localFieldCount and passes views it has already
   * found by id, so none of these arguments is looked up here.
   */
  protected ZwAddFinishLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout buttonArea, ImageButton buttonConfirm, ImageButton buttonEditDevice,
      ImageButton buttonNewOne, EditTextWalkwayExpandBold editName, RelativeLayout textArea) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonArea = buttonArea;
    this.buttonConfirm = buttonConfirm;
    this.buttonEditDevice = buttonEditDevice;
    this.buttonNewOne = buttonNewOne;
    this.editName = editName;
    this.textArea = textArea;
  }

  @NonNull
  public static ZwAddFinishLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @deprecated use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent)}
   */
  @NonNull
  @Deprecated
  public static ZwAddFinishLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both root and attachToRoot reach inflateInternal unchanged, so whether the tree is added to
    // root is decided there.
    return ViewDataBinding.<ZwAddFinishLayoutBinding>inflateInternal(inflater, R.layout.zw_add_finish_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ZwAddFinishLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @deprecated use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent)}
   */
  @NonNull
  @Deprecated
  public static ZwAddFinishLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false flag leave the inflated tree detached, so the caller must add
    // binding.getRoot() to a parent itself.
    return ViewDataBinding.<ZwAddFinishLayoutBinding>inflateInternal(inflater, R.layout.zw_add_finish_layout, null, false, component);
  }

  public static ZwAddFinishLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @deprecated use {@link DataBindingUtil#bind(View, DataBindingComponent)}
   */
  @Deprecated
  public static ZwAddFinishLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's binding was created for zw_add_finish_layout.
    return (ZwAddFinishLayoutBinding)bind(component, view, R.layout.zw_add_finish_layout);
  }
}
