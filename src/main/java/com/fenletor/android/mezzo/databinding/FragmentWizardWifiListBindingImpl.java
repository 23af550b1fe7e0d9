/*
 * Wires the three Wi-Fi list views into fields. With no dirty state to track, invalidateAll only
 * asks for a rebind, executeBindings has nothing to write, and hasPendingBindings reports false
 * every time.
 */
package com.fenletor.android.mezzo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenletor.android.mezzo.R;

/**
 * The Wi-Fi list screen: its views are found by id, and nothing is bound from variables.
 */
public class FragmentWizardWifiListBindingImpl extends FragmentWizardWifiListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow this table, not the constructor's parameter order: refresh is 1,
        // wifi_list is 2 and text_searching is 3.
        sViewsWithIds.put(R.id.refresh, 1);
        sViewsWithIds.put(R.id.wifi_list, 2);
        sViewsWithIds.put(R.id.text_searching, 3);
    }

    public FragmentWizardWifiListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0 plus the three ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentWizardWifiListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to fit the parameters: bindings[3] (text_searching) goes to
        // textSearching, and bindings[2] (wifi_list) goes to wifiList.
        super(bindingComponent, root, 0
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, as nothing is bound from data that could wait for a rebind.
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
