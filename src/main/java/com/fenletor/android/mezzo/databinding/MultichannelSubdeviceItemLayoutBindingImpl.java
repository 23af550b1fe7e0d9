/*
 * Binds one sub-device row: given a SubDeviceDto, it writes the name and the formatted type, id
 * and hidden strings into four text views, and shows or hides the hidden label. setDevice stores
 * the object and sets dirty bit 0x1, invalidateAll sets bit 0x2, and both request a rebind.
 * executeBindings later takes and clears the flags under the lock. If either bit is set, it reads
 * the device once and pushes every value to the views. An included separator layout is bound
 * alongside it when present.
 */
package com.fenletor.android.mezzo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenletor.android.mezzo.R;
import com.fenletor.android.mezzo.mvp.model.subdevices.entities.SubDeviceDto;

public class MultichannelSubdeviceItemLayoutBindingImpl extends MultichannelSubdeviceItemLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the two icon views are found by id, at slots 6 and 7; mapBindings fills slots 1 to
        // 5 from the layout itself.
        sViewsWithIds.put(R.id.icon, 6);
        sViewsWithIds.put(R.id.appCompatImageView, 7);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @Nullable
    private final SeparatorBinding mboundView01;

    public MultichannelSubdeviceItemLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root at 0, four text views, the separator include and the two icons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private MultichannelSubdeviceItemLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent constructor's order, not slot order, so slot 7 comes
        // first and slot 3 last.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (com.google.android.material.textview.MaterialTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            , (com.google.android.material.textview.MaterialTextView) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            );
        this.hidden.setTag(null);
        this.id_2.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 5 may be null; in that case no separator binding is created and mboundView01 stays
        // null.
        this.mboundView01 = (bindings[5] != null) ? SeparatorBinding.bind((android.view.View) bindings[5]) : null;
        this.text.setTag(null);
        this.type.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 means all views must be refreshed. It is separate from the device bit 0x1,
            // so both can be pending at once.
            mDirtyFlags = 0x2L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 2 is the only one handled, and the cast throws if the object is not a
        // SubDeviceDto; any other id returns false and changes nothing.
        if (2 == variableId) {
            setDevice((com.fenletor.android.mezzo.mvp.model.subdevices.entities.SubDeviceDto) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDevice(@Nullable SubDeviceDto Device) {
        this.mDevice = Device;
        synchronized(this) {
            // OR-ing keeps any earlier 0x2 bit, so a pending full refresh is not lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing under the lock means a setDevice that arrives during this
            // run marks the flags again for the next pass, so the change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String deviceType = null;
        long deviceSubDeviceId = 0;
        int hiddenVISIBLEVISIBLEGONE = 0;
        boolean deviceHidden = false;
        java.lang.String devicename = null;
        com.fenletor.android.mezzo.mvp.model.subdevices.entities.SubDeviceDto device = mDevice;
        java.lang.String typejavalangObjectdevicegetTypeDeviceandroidcontentresourcesgetStringRIdstring11090000 = null;
        java.lang.String idjavalangObjectdevicegetSubDeviceIdDeviceandroidcontentresourcesgetStringRIdstring11070000 = null;
        java.lang.String hiddenjavalangObjectdevicegetHiddenDeviceandroidcontentresourcesgetStringRIdstring11080000 = null;
        java.lang.String stringDeviceyes = null;

        // Mask 0x3 covers both the device bit and the invalidate bit, so either one triggers a
        // full recompute.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null device the defaults stay: null name and type, hidden false and id 0.
                // The row then shows the formatted id 0, and the hidden label ends up GONE.
                if (device != null) {
                    // read device.type
                    deviceType = device.getType();
                    // read device.name
                    devicename = device.getName();
                    // read device.hidden
                    deviceHidden = device.isHidden();
                    // read device.subDeviceId
                    deviceSubDeviceId = device.getSubDeviceId();
                }
            // Each format pattern is loaded from the target view's own Resources; String.format
            // fills in the type here and, further down, the sub-device id and a Yes or No word.
            if((dirtyFlags & 0x3L) != 0) {
                if(deviceHidden) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read String.format(@string/multichannel_devices_desc_type, device.type)
                typejavalangObjectdevicegetTypeDeviceandroidcontentresourcesgetStringRIdstring11090000 = java.lang.String.format(type.getResources().getString(R.string.multichannel_devices_desc_type), deviceType);
            // Worked case: hidden true gives VISIBLE and Yes, while hidden false gives GONE and
            // No, so the hidden label shows only for hidden devices.
            if((dirtyFlags & 0x3L) != 0) {
                if(deviceHidden) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read String.format(@string/multichannel_devices_desc_id, device.subDeviceId)
                idjavalangObjectdevicegetSubDeviceIdDeviceandroidcontentresourcesgetStringRIdstring11070000 = java.lang.String.format(id_2.getResources().getString(R.string.multichannel_devices_desc_id), deviceSubDeviceId);
                // read device.hidden ? View.VISIBLE : View.GONE
                hiddenVISIBLEVISIBLEGONE = ((deviceHidden) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                // read device.hidden ? "Yes" : "No"
                stringDeviceyes = ((deviceHidden) ? ("Yes") : ("No"));

                // read String.format(@string/multichannel_devices_desc_hidden, device.hidden ? "Yes" : "No")
                hiddenjavalangObjectdevicegetHiddenDeviceandroidcontentresourcesgetStringRIdstring11080000 = java.lang.String.format(hidden.getResources().getString(R.string.multichannel_devices_desc_hidden), stringDeviceyes);
        }
        // Views are touched only when a rebind bit was set, so repeated executeBindings calls with
        // no change do not rewrite any text.
        if ((dirtyFlags & 0x3L) != 0) {

            this.hidden.setVisibility(hiddenVISIBLEVISIBLEGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hidden, hiddenjavalangObjectdevicegetHiddenDeviceandroidcontentresourcesgetStringRIdstring11080000);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.id_2, idjavalangObjectdevicegetSubDeviceIdDeviceandroidcontentresourcesgetStringRIdstring11070000);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text, devicename);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.type, typejavalangObjectdevicegetTypeDeviceandroidcontentresourcesgetStringRIdstring11090000);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
