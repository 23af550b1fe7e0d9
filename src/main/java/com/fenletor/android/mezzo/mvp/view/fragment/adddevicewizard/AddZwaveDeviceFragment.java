/*
 * Shows the Z-Wave inclusion step of the wizard. onCreateView hands the arguments to the
 * presenter, which then drives inclusion and reports each outcome through the AddZwaveView
 * callbacks. Each callback shows progress or a dialog. Retry buttons call back into the presenter
 * (tryToAddDevice, runForceInterview, getPaperOne, removeDevice). Leaving buttons either complete
 * through presenter.onComplete or close the whole activity through out. A removal progress dialog
 * is kept in removalDialog so the result callbacks can close it.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.adddevicewizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenletor.android.mezzo.R;
import com.fenletor.android.mezzo.api.procedures.IncludeExcludeProcedure;
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IZWaveApiRequester;
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester;
import com.fenletor.android.mezzo.databinding.ZWaveDeviceFragmentBinding;
import com.fenletor.android.mezzo.mvp.presenter.AddZwavePresenter;
import com.fenletor.android.mezzo.mvp.view.iView.addDevice.AddZwaveView;
import com.fenletor.android.mezzo.utils.dialog.DialogsHelper;
import com.fenletor.android.mezzo.utils.dialog.MaterialDialogHelper;

import kotlin.Unit;

import moxy.presenter.InjectPresenter;
import moxy.presenter.ProvidePresenter;

import org.koin.java.KoinJavaComponent;

import rx.functions.Action0;

public class AddZwaveDeviceFragment extends BaseAddDeviceWizardFragment implements AddZwaveView {

    @InjectPresenter
    AddZwavePresenter presenter;
    ZWaveDeviceFragmentBinding binding;

    /**
     * Set by displayRemoveProgress and closed by removingSuccess or removingFailed. It stays null
     * until a removal starts, which is why both callbacks check it.
     */
    private MaterialDialog removalDialog;

    public static AddZwaveDeviceFragment getInstance(){
        return new AddZwaveDeviceFragment();
    }

    @ProvidePresenter
    public AddZwavePresenter providePresenter(){
        return new AddZwavePresenter(
                KoinJavaComponent.get(IZwaveSocketRequester.class),
                KoinJavaComponent.get(IZWaveApiRequester.class),
                KoinJavaComponent.get(IncludeExcludeProcedure.class)
                );
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.z_wave_device_fragment, null);
        this.binding = DataBindingUtil.bind(view);
        // getInstance sets no arguments, so this passes null unless a caller sets them on the
        // fragment.
        presenter.init(getArguments());
        return view;
    }

    /**
     * Lets the host abort inclusion or exclusion and run afterCancel afterwards, whereas the
     * removal dialog passes null.
     */
    public void cancelInclude(Runnable afterCancel){
        presenter.cancelIncludeExclude(afterCancel);
    }

    @Override
    public void deviceAdded(@StringRes int messageRes) {
        // Only the message and the visibility of the progress frame change here. Moving to the
        // finish step goes through openFinishFragment in the base class.
        binding.progressMessage.setText(messageRes);
        binding.addProcessListFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void deviceAddFailed(@StringRes int titleRes, String message) {
        // Cancel ends the whole wizard activity, and Retry asks the presenter to start adding
        // again.
        DialogsHelper.getFaceDialogBuilder(getActivity(), false,
                titleRes,
                message)
                .setNegativeButton(R.string.buttons_cancel, (dialog, which) -> out())
                .setPositiveButton(R.string.buttons_retry, (dialog, which) -> presenter.tryToAddDevice()).show();
    }

    @Override
    public void deviceAddTimeout(String errorMessage) {
        // Offers the same two choices as deviceAddFailed, but with a fixed title and an okay label
        // on the leaving button.
        DialogsHelper.getFaceDialogBuilder(getActivity(),
                false,
                R.string.add_zw_add_title,
                errorMessage)
                .setNegativeButton(R.string.buttons_okay, (dialog, which) -> out())
                .setPositiveButton(R.string.buttons_retry, (dialog, which) -> presenter.tryToAddDevice()).show();
    }

    private void out(){
        // Ends the whole wizard activity, not just this step.
        getActivity().finish();
    }

    @Override
    public void interviewFailed(String message) {
        // Cancel completes adding without a new interview, and Retry forces one. Both lambdas
        // return Unit.INSTANCE because the helper takes Kotlin functions.
        MaterialDialogHelper.Companion.showTwoBtnDialog(requireContext(),
                R.string.add_zw_interview_title,
                R.string.buttons_cancel,
                R.string.buttons_retry, message,
                dialog -> {
                    presenter.onComplete();
                    return Unit.INSTANCE;
                },
                dialog -> {
                    presenter.runForceInterview();
                    return Unit.INSTANCE;
                });
    }

    @Override
    public void pepperOneFailed() {
        // Okay dismisses the dialog and completes, and Retry asks the presenter for the paper one
        // again.
        DialogsHelper.getFaceDialogBuilder(getActivity(),
                false,
                R.string.add_zw_paper_one_title,
                R.string.add_device_error_internet_is_not_available)
                .setNegativeButton(R.string.buttons_okay, (dialog, which) -> {
                    dialog.dismiss();
                    presenter.onComplete();
                })
                .setPositiveButton(R.string.buttons_retry, (dialog, which) -> presenter.getPaperOne()).show();
    }

    @Override
    public void paperOneUnsupported() {
        // OK keeps the device and completes. Cancel has the presenter remove the device again.
        DialogsHelper.showOKCancelDialog(getActivity(),
                getString(R.string.zwave_devices_interview_not_supported_message),
                getString(R.string.add_zw_unsupported_title),
                (dialog, which) -> presenter.onComplete(), (dialog, which) -> presenter.removeDevice());
    }

    @Override
    public void displayRemoveProgress() {
        // The dialog's single cancel button stops the include/exclude run with no follow-up
        // callback.
        removalDialog = MaterialDialogHelper.Companion.showOneBtnDialog(requireContext(),
                R.string.add_zw_removing_title,
                R.string.cancel,
                R.string.add_zw_removing_message, dialog -> {
                    presenter.cancelIncludeExclude(null);
                    return Unit.INSTANCE;
                });
    }

    @Override
    public void removingSuccess() {
        // Closes the progress dialog first, so the progress and result dialogs are not shown
        // together.
        if(removalDialog != null) removalDialog.cancel();
        DialogsHelper.getCustomBuilder(getActivity())
                .setTitle(R.string.add_zw_removing_title)
                .setMessage(R.string.add_zw_removing_success)
                .setPositiveButton((dialog, which) -> out()).show();
    }

    @Override
    public void removingFailed() {
        if(removalDialog != null) removalDialog.cancel();
        // Retry repeats the removal, and Cancel closes the activity.
        DialogsHelper.getCustomBuilder(getActivity())
                .setTitle(R.string.add_zw_removing_title)
                .setMessage(R.string.zwave_error_remove_failed)
                .setNegativeButton(R.string.buttons_cancel, (dialog, which) -> out())
                .setPositiveButton(R.string.buttons_retry, (dialog, which) -> presenter.removeDevice()).show();
    }

    @Override
    public void showBatteryDialog(Action0 action0) {
        // OK runs the action supplied by the presenter. Cancel closes the activity, so the action
        // then never runs.
        DialogsHelper.showOKCancelDialog(getActivity(),
                getString(R.string.zwave_devices_reinterview_battery_alert_message),
                getString(R.string.titles_attention),
                (dialog, which) -> action0.call(),
                (dialog, which) -> out());
    }
}
