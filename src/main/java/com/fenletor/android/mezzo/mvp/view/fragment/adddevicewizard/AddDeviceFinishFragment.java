/*
 * Runs the last step of the add-device wizard, where the user names the new device and then
 * chooses to add another device or leave. The device id and DeviceType come from the arguments
 * that getInstance writes. confirm trims the typed name. A non-empty name goes to the presenter
 * together with the chosen AfterConfirm. An empty name skips the presenter once the user presses
 * OK. afterConfirm then either restarts adding through the parent AddDeviceActivity or finishes
 * the activity, and for Z_WAVE it also opens the Z-Wave edit screen.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.adddevicewizard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.fenletor.android.mezzo.R;
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IZWaveApiRequester;
import com.fenletor.android.mezzo.api.requester.wireless.IWirelessSocketRequester;
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester;
import com.fenletor.android.mezzo.databinding.ZwAddFinishLayoutBinding;
import com.fenletor.android.mezzo.model.types.DeviceType;
import com.fenletor.android.mezzo.mvp.presenter.DeviceAddFinishPresenter;
import com.fenletor.android.mezzo.mvp.view.activity.ZwaveDevicesEditActivity;
import com.fenletor.android.mezzo.mvp.view.iView.ZwAddFinishView;
import com.fenletor.android.mezzo.utils.Helper;
import com.fenletor.android.mezzo.utils.dialog.DialogsHelper;

import moxy.presenter.InjectPresenter;
import moxy.presenter.ProvidePresenter;

import org.koin.java.KoinJavaComponent;

public class AddDeviceFinishFragment extends BaseAddDeviceWizardFragment implements ZwAddFinishView {
    /**
     * Bundle key for the DeviceType; the id is stored under the literal "_id" key instead.
     */
    public static final String DEVICE_TYPE = "device_type";

    @InjectPresenter
    DeviceAddFinishPresenter presenter;
    ZwAddFinishLayoutBinding binding;
    private long deviceId;
    private DeviceType type;

    /**
     * ADD_MORE restarts the wizard through the parent activity, and EDIT leaves it, as dispatched
     * in afterConfirm.
     */
    public enum AfterConfirm {
        ADD_MORE, EDIT
    }

    public static AddDeviceFinishFragment getInstance(long deviceId, DeviceType deviceType){
        // Only negative ids are rejected, so 0 passes. deviceType must not be null, since
        // moveToEditDevice switches on it.
        if(deviceId < 0){
            throw new IllegalArgumentException("id must be not negative (but it is " + deviceId+")");
        }
        AddDeviceFinishFragment fragment = new AddDeviceFinishFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("_id", deviceId);
        bundle.putSerializable(DEVICE_TYPE, deviceType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Moxy calls this when it needs a new presenter. It also fills deviceId and type from the
     * arguments; moveToEditDevice reads them again, since a reused presenter skips this method.
     */
    @ProvidePresenter
    public DeviceAddFinishPresenter buildPresenter() {
        deviceId = getArguments().getLong("_id");
        type = (DeviceType) getArguments().getSerializable(DEVICE_TYPE);
        return new DeviceAddFinishPresenter(deviceId, type,
                KoinJavaComponent.get(IZWaveApiRequester.class),
                KoinJavaComponent.get(IZwaveSocketRequester.class),
                KoinJavaComponent.get(IWirelessSocketRequester.class));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zw_add_finish_layout, null);
        binding = DataBindingUtil.bind(view);

        // buttonEditDevice and buttonConfirm both lead to EDIT, and only buttonNewOne continues
        // adding.
        binding.buttonNewOne.setOnClickListener(view1 -> confirm(AfterConfirm.ADD_MORE));
        binding.buttonEditDevice.setOnClickListener(view1 -> confirm(AfterConfirm.EDIT));
        binding.buttonConfirm.setOnClickListener(view1 -> confirm(AfterConfirm.EDIT));

        binding.editName.requestFocus();
        return view;
    }

    public void confirm(AfterConfirm confirm) {
        // Trimming makes whitespace-only input, such as "   ", count as empty.
        String name = binding.editName.getText().toString().trim();
        // For an empty name, OK calls afterConfirm directly, so no name reaches the presenter.
        // Cancel has a null listener and keeps the user on this step.
        if (TextUtils.isEmpty(name)) {
            DialogsHelper.showOKCancelDialog(getActivity(), getString(R.string.confirmations_empty_name_default),
                    getString(R.string.titles_warning), (dialogInterface, i) -> afterConfirm(confirm), null);
        } else {
            // The AfterConfirm choice travels with the name, and this branch does no navigation
            // itself.
            presenter.setDeviceName(name, confirm);
        }

        // Runs in both branches, after the dialog has been shown or the name has been sent.
        Helper.hideKeyboard(requireActivity());
    }

    private void moveToEditDevice() {
        deviceId = getArguments().getLong("_id");
        type = (DeviceType) getArguments().getSerializable(DEVICE_TYPE);
        // Z_WAVE finishes the wizard activity and then opens the Z-Wave edit screen for deviceId.
        // Every other type only finishes the activity.
        switch (type) {
            case Z_WAVE :
                requireActivity().finish();
                startActivity(ZwaveDevicesEditActivity.createIntent(getActivity(), deviceId));
                break;
            default:
                requireActivity().finish();
                break;
        }
    }

    @Override
    public void nameEditError(String error) {
        // Only OK closes the activity, because the cancel listener is null.
        DialogsHelper.showOKCancelDialog(getActivity(), error, getString(R.string.error), (dialog, which) -> {
            requireActivity().finish();
        }, null);
    }

    @Override
    public void afterConfirm(AfterConfirm how) {
        switch (how){
            case EDIT:
                moveToEditDevice();
                break;
            case ADD_MORE:
                // getParent is non-null only while the fragment is attached to its
                // AddDeviceActivity.
                getParent().runAdd();
                break;
        }
    }
}
