/*
 * Serves as the base for wizard steps. It ties each step to its AddDeviceActivity host and holds
 * that host only between onAttach and onDetach. It also implements the two step-to-step
 * transitions shared by all steps, each of which replaces the activity's content with the finish
 * step or the unsuccessful step.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.adddevicewizard;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.FragmentActivity;

import com.fenletor.android.mezzo.model.devices.DeviceIdent;
import com.fenletor.android.mezzo.mvp.view.activity.AddDeviceActivity;
import com.fenletor.android.mezzo.mvp.view.fragment.base.BaseFragment;
import com.fenletor.android.mezzo.mvp.view.iView.addDevice.BaseAddDeviceView;

public abstract class BaseAddDeviceWizardFragment extends BaseFragment implements BaseAddDeviceView{

    public BaseAddDeviceWizardFragment(@LayoutRes int layout) {
        super(layout);
    }

    public BaseAddDeviceWizardFragment(){ }

    private AddDeviceActivity baseActivity;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity activity = requireActivity();
        // Failing at attach lets getParent return the host without casts or checks elsewhere.
        if(!(activity instanceof AddDeviceActivity)){
            throw new IllegalArgumentException("Base activity should be AddDeviceActivity");
        }
        baseActivity = (AddDeviceActivity) activity;
    }

    protected AddDeviceActivity getParent(){
        return baseActivity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so getParent returns null from here on and callers must not use it
        // after detaching.
        baseActivity = null;
    }

    @Override
    public void openFinishFragment(DeviceIdent deviceIdent) {
        getParent().setFragmentContent(AddDeviceFinishFragment.getInstance(
                deviceIdent.getId(), deviceIdent.getType()
        ), 1);
    }

    @Override
    public void openUnsuccessfulFragment(String info) {
        getParent().setFragmentContent(UnsuccessfulAddDeviceFragment.getInstance(info), 1);
    }
}
