/*
 * Concrete binding for activity_mezzo_voices that finds the layout's views once and then keeps
 * only a dirty flag. The constructor maps ids to slots, hands the found views to the parent's
 * fields, tags the root and marks itself dirty. Because there are no variables or observed fields,
 * executeBindings only clears that flag.
 */
package com.fenletor.android.mezzo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenletor.android.mezzo.R;

public class ActivityMezzoVoicesBindingImpl extends ActivityMezzoVoicesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to a slot in the bindings array, with slot 0 kept for the root. For
        // example, R.id.mezzo_voice_all is at 3, so bindings[3] becomes mezzoVoiceAll.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mezzo_voice_on_arm, 1);
        sViewsWithIds.put(R.id.mezzo_voice_on_alarm, 2);
        sViewsWithIds.put(R.id.mezzo_voice_all, 3);
    }

    public ActivityMezzoVoicesBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills 4 slots: the root plus the three ids
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityMezzoVoicesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.fenletor.android.mezzo.mvp.view.view.settings.VoiceAllItem) bindings[3]
            , (com.fenletor.android.mezzo.mvp.view.view.settings.VoiceOnAlarmItem) bindings[2]
            , (com.fenletor.android.mezzo.mvp.view.view.settings.VoiceOnArmItem) bindings[1]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            );
        this.mezzoVoicesActivitySwipe.setTag(null);
        // Stores this binding on the root so that later lookups for the same view return it
        // instead of binding again.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value means a rebind is pending; bit 0 is the only flag used.
                mDirtyFlags = 0x1L;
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set, so the binding counts as pending even before the constructor calls
     * invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
