/*
 * Pushes a MezzoProgressDialog.Data into the dialog layout, but binds only the timer text view;
 * title and subtitle are just found by id. Changes arrive as dirty bits: setData sets the variable
 * bit, and the two observable fields set their own bits through onFieldChange. Each pass of
 * executeBindings clears the bits and reads everything afresh.
 */
package com.fenletor.android.mezzo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.fenletor.android.mezzo.R;
import com.fenletor.android.mezzo.utils.dialog.MezzoProgressDialog;

public class MezzoProgressDialogLayoutBindingImpl extends MezzoProgressDialogLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root LinearLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.subtitle, 2);
        sViewsWithIds.put(R.id.timer_text, 3);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView3;

    public MezzoProgressDialogLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills four slots from sViewsWithIds, and the casts in the private
        // constructor follow those slot numbers.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MezzoProgressDialogLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: data.timer (0) and data.timerVisible (1).
        super(bindingComponent, root, 2
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        setRootTag(root);
        // The first pass sets the timer view even before data arrives: with null data the text is
        // empty and the view is GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the variable bit is set, because executeBindings reads both fields
                // whichever bit is set, so one bit redoes everything.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return false;
    }

    @Override
    public void setData(@Nullable MezzoProgressDialog.Data data) {
        this.mData = data;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
            // Bit 0 is timer and bit 1 is timerVisible, as registered in executeBindings. fieldId
            // is ignored, and returning true has the base class schedule a rebind.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared before the fields are read, so a change that arrives during this pass sets
            // its bit again and gets another pass instead of being lost.
            mDirtyFlags = 0;
        }
        MezzoProgressDialog.Data data = mData;
        ObservableField<Integer> timer = data != null ? data.getTimer() : null;
        ObservableField<Boolean> timerVisible = data != null ? data.getTimerVisible() : null;
        // Re-registering moves the watch to the current data's fields. A null field leaves that
        // slot watching nothing.
        updateRegistration(0, timer);
        updateRegistration(1, timerVisible);
        Integer seconds = timer != null ? timer.get() : null;
        Boolean visible = timerVisible != null ? timerVisible.get() : null;
        mboundView3.setText(seconds != null ? MezzoProgressDialog.Data.convert(seconds) : "");
        // Only a true value shows the view. False or null hides it with GONE, which frees its
        // space.
        mboundView3.setVisibility(Boolean.TRUE.equals(visible) ? View.VISIBLE : View.GONE);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
