/*
 * Edit screen for one Z-Wave device, acting as the view of EditZWaveDevicePresenter.
 * buildPresenter creates the presenter from the device id in the intent plus helpers fetched from
 * Koin. clickOnItems forwards each row tap to the presenter, and the presenter calls back through
 * the ZwaveDevicesEditView methods to fill fields, show or hide rows, open dialogs and report save
 * or delete results. Sub-device and security editing run in other activities through result
 * launchers, and their returned changes are handed back to the presenter. onBackPressed asks
 * before discarding unsaved edits, while callbacks that end the screen call the base back directly
 * to skip that check.
 */
package com.fenletor.android.mezzo.mvp.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.fenletor.android.mezzo.MezzoApplicationKt;
import com.fenletor.android.mezzo.R;
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IZWaveApiRequester;
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester;
import com.fenletor.android.mezzo.configuration.IConfigurationProviderKt;
import com.fenletor.android.mezzo.databinding.ActivityZwaveDevicesEditBinding;
import com.fenletor.android.mezzo.databinding.ThreeButtonsLayoutBinding;
import com.fenletor.android.mezzo.model.devices.ZWaveDevice;
import com.fenletor.android.mezzo.mvp.model.zwave.SecurityOptionsChange;
import com.fenletor.android.mezzo.mvp.presenter.EditZWaveDevicePresenter;
import com.fenletor.android.mezzo.mvp.presenter.MultichannelSubDeviceChange;
import com.fenletor.android.mezzo.mvp.presenter.base.BaseDevicePresenter;
import com.fenletor.android.mezzo.mvp.presenter.zwavedetails.ZWaveDeviceWakeUpHelper;
import com.fenletor.android.mezzo.mvp.view.activity.base.BaseDeviceActivity;
import com.fenletor.android.mezzo.mvp.view.fragment.MultichannelSubDevicesFragment;
import com.fenletor.android.mezzo.mvp.view.iView.ZwaveDevicesEditView;
import com.fenletor.android.mezzo.mvp.view.view.SelectIconDialog;
import com.fenletor.android.mezzo.utils.dialog.DialogsHelper;
import com.fenletor.android.mezzo.utils.dialog.custom.MezzoDialog;
import com.fenletor.android.mezzo.zwaveDetails.activity.ZWaveDetailsActivity;
import com.fenletor.mezzo.sharedAndroidUI.snackbar.SnackbarExtensionKt;

import java.util.ArrayList;

import moxy.presenter.InjectPresenter;
import moxy.presenter.ProvidePresenter;

import org.koin.java.KoinJavaComponent;

public class ZwaveDevicesEditActivity extends BaseDeviceActivity implements ZwaveDevicesEditView {
    /**
     * createIntent writes this extra, and buildPresenter reads it with -1 as the value for a
     * missing extra.
     */
    public static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";
    private ActivityZwaveDevicesEditBinding mBinding;
    /**
     * Assigned in onCreate and read by the save button and onBackPressed to get the typed name.
     */
    private EditText zwaveName;

    private SelectIconDialog selectIconsDialog;

    /**
     * Filled by Moxy through the presenter binder, which calls buildPresenter.
     */
    @InjectPresenter
    EditZWaveDevicePresenter zwaveDeviceEditPresenter;
    private MezzoDialog deleteDeviceDialog;

    /**
     * Launchers must be registered before the activity reaches STARTED, and a field initializer
     * meets that. A cancelled result or one without data is ignored, and the changes list is cast
     * unchecked from the "KEY_RESULT" extra.
     */
    private final ActivityResultLauncher<Intent> editSubDeviceLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    ArrayList<MultichannelSubDeviceChange> changes = (ArrayList<MultichannelSubDeviceChange>) result.getData()
                            .getSerializableExtra("KEY_RESULT");
                    if (changes != null) {
                        zwaveDeviceEditPresenter.onSubDevicesEditResult(changes);
                    }
                }
            });

    private final ActivityResultLauncher<Intent> editSecurityOptionLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Unlike the sub-device launcher, this one has no null check, so a missing
                // "change" extra reaches the presenter as null.
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    SecurityOptionsChange change = (SecurityOptionsChange) result.getData()
                            .getSerializableExtra("change");
                    zwaveDeviceEditPresenter.onSecurityOptionsChanged(change);
                }
            });


    @Override
    protected BaseDevicePresenter getPresenter() {
        return zwaveDeviceEditPresenter;
    }

    public static Intent createIntent(Context context, long deviceId){
        Intent intent = new Intent(context, ZwaveDevicesEditActivity.class);
        intent.putExtra(KEY_DEVICE_ID, deviceId);
        intent.setPackage(context.getPackageName());
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        View v = getLayoutInflater().inflate(R.layout.activity_zwave_devices_edit, null, false);
        // The layout is inflated by hand and then bound, and that same root view is what
        // setContentView receives.
        mBinding = ActivityZwaveDevicesEditBinding.bind(v);
        if (mBinding != null) {
            // Passes 16 as the name field's maximum UTF-8 length before zwaveName takes that view.
            mBinding.zwaveEditDeviceName.getEditTextView().setMaxUtf8Length(16);
            zwaveName = mBinding.zwaveEditDeviceName.getEditTextView();
        }
        setContentView(v);
        setBackButtonEnable(true);
        // Shows the global status view only when the GUI configuration enables it.
        setGlobalStatusViewEnable(IConfigurationProviderKt
                .getConfigurationProvider()
                .getGuiConfiguration()
                .isGlobalStatusEnabled());
        // Must come after the binding is created, because every listener it installs dereferences
        // mBinding.
        clickOnItems();
    }

    @ProvidePresenter
    public EditZWaveDevicePresenter buildPresenter() {
        // A missing extra gives the presenter a device id of -1.
        long deviceId = getIntent().getLongExtra(KEY_DEVICE_ID, -1);
        return new EditZWaveDevicePresenter(
                deviceId,
                KoinJavaComponent.get(ZWaveDeviceWakeUpHelper.class),
                KoinJavaComponent.get(IZwaveSocketRequester.class),
                KoinJavaComponent.get(IZWaveApiRequester.class)
        );
    }

    private void clickOnItems() {
        // Built once here; the tapped grid position is passed as the icon index, then the dialog
        // closes.
        selectIconsDialog = new SelectIconDialog(this,
                (parent, view, position, id) -> {
                    zwaveDeviceEditPresenter.updateIcon(position);
                    selectIconsDialog.dismiss();
                });
        mBinding.zwaveEditBtnSave
                .setOnClickListener(v -> zwaveDeviceEditPresenter.updateZWave(zwaveName.getText().toString().trim()));
        mBinding.zwaveEditIconItem
                .setOnClickListener(v -> selectIconsDialog.show());
        // 1 edits the room, 0 edits the group
        mBinding.zwaveEditRoomItem
                .setOnClickListener(view -> zwaveDeviceEditPresenter.pressOnEditDeviceSet(1));

        mBinding.zwaveEditGroupItem
                .setOnClickListener(view -> zwaveDeviceEditPresenter.pressOnEditDeviceSet(0));

        mBinding.zwaveEditDetailsItem
                .setOnClickListener(view -> zwaveDeviceEditPresenter.pressOnDetails());
        mBinding.zwaveEditDeleteOrReplaceFailed
                .setOnClickListener(view -> zwaveDeviceEditPresenter.checkDeviceIsFailed());


        mBinding.zwaveEditMultichannel.setOnClickListener(view -> zwaveDeviceEditPresenter.onClickMultichannel());
        mBinding.zwaveEditAlarmOptions.setOnClickListener(view -> zwaveDeviceEditPresenter.onClickSecuritySettings());
        mBinding.zwaveEditReinterview.setOnClickListener(view -> zwaveDeviceEditPresenter.pressOnReInterview());
        mBinding.zwaveEditNodeNeighborUpdate.setOnClickListener(view -> zwaveDeviceEditPresenter.nodeNeighborRoutingUpdateClicked());
        mBinding.zwaveEditDeleteDevice.setOnClickListener(view -> zwaveDeviceEditPresenter.startDeleteDevice());

    }
    @Override
    public void setIsDeviceCheckedDevice(boolean checked){
        // Delegates to setDeviceChecked, which only updates the details row text.
        this.setDeviceChecked(checked);
    }
    @Override
    public void setGroupName(String name) {

        mBinding.zwaveEditGroupItem.setText(name);
    }

    @Override
    public void showRoomGroup(Boolean isCreateRoom, String name, Long deviceID) {
        super.moveToRoomsGroups(isCreateRoom, name, deviceID);
    }

    @Override
    public void setRoomName(String name) {
       mBinding.zwaveEditRoomItem.setText(name);
    }

    @Override
    public void showError(String message) {
        SnackbarExtensionKt.showLongSnackbar(mBinding.getRoot(), message);
    }
    @Override
    public void setTitle(int id){
        setTitleText(id);
    }

    @Override
    public void setTitle(String title) {
        setTitleText(title);
    }

    @Override
    public void setDeviceName(String name){
        zwaveName.setText(name);
    }

    private MezzoDialog sleepingModeDialog;

    @Override
    public void setFavorite(boolean favorite) {

    }

    @Override
    public void setIcon(int resId, int descriptionId){
        // A non-positive id leaves the current icon or text unchanged.
        if(resId > 0)
            mBinding.zwaveEditIconItem.setIconView(resId);
        if(descriptionId > 0)
            mBinding.zwaveEditIconItem.setText(getString(descriptionId));
    }

    @Override
    public void backPressed(){
        onBackPressed();
    }


    @Override
    public void showDeviceInfoActivity(long deviceId, String deviceName) {
        Intent intent = new Intent(this,ZWaveDetailsActivity.class);
        intent.putExtra("DEVICE_ID_KEY",deviceId);
        intent.putExtra("DEVICE_NAME_KEY",deviceName);
        intent.setPackage(getPackageName());
        this.startActivity(intent);
    }

    @Override
    public void setDeviceChecked(boolean checked) {
        mBinding.zwaveEditDetailsItem
                .setText(getString(checked ? R.string.zwave_edit_device_checked :
                                            R.string.zwave_edit_device_unchecked));
    }

    @Override
    public void showCheckFailedStateResult(boolean sleeping) {
        // The warning text depends on whether the device is asleep or simply unhealthy.
        int messageId = sleeping ? R.string.replace_bad_device_device_sleeping :
                R.string.replace_bad_device_device_not_healthy;
        // A three-button dialog: negative only closes it, while remove and replace each close it
        // before calling the presenter.
        ThreeButtonsLayoutBinding binding = ThreeButtonsLayoutBinding.inflate(LayoutInflater.from(this), null, false);
        MezzoDialog dialog = new MezzoDialog.Builder(this)
                .setView(binding.getRoot())
                .setTitle(R.string.titles_warning)
                .setMessage(messageId)
                .create();
        binding.negativeButton.setOnClickListener(view -> dialog.dismiss());
        binding.removeButton.setOnClickListener(view -> {
            dialog.dismiss();
            zwaveDeviceEditPresenter.removeAsBadDevice();
        });
        binding.replaceButton.setOnClickListener(view -> {
            dialog.dismiss();
                    zwaveDeviceEditPresenter.replaceAsBadDevice(this);
        });
        dialog.show();
    }

    @Override
    public void setEnableMultichannel(boolean visibility) {
        mBinding.zwaveEditMultichannel.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEnableReInterview(boolean enabled) {

        // When a re-interview is needed, the row shows a red two-line warning and the details row
        // is hidden; otherwise it shows the passed text on one line and the details row is
        // visible.
        if(enabled){
            mBinding.zwaveEditReinterview.setText(getString(R.string.new_my_devices_re_interview_description));
            mBinding.zwaveEditReinterview.setLines(2);
            mBinding.zwaveEditReinterview.setTextColor(getResources().getColor(R.color.red, null));
        }else {
            mBinding.zwaveEditReinterview.setText(getString(R.string.new_my_devices_re_interview_description_passed));
            mBinding.zwaveEditReinterview.setLines(1);
            mBinding.zwaveEditReinterview.setTextColor(getResources().getColor(R.color.settings_common_subitem_text_color, null));
        }
        mBinding.zwaveEditDetailsItem.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setEnableBatteryOperated(boolean visibility){
        // The flag is inverted here: a battery-operated device hides the neighbor-update row.
        mBinding.zwaveEditNodeNeighborUpdate.setVisibility(visibility ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setEnableSecuritySettings(boolean visibility) {
        mBinding.zwaveEditAlarmOptions.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void openSubDevicesListScreen(long deviceId, ArrayList<MultichannelSubDeviceChange> changes) {
        // The sub-device list runs inside ActionBarFragmentActivity, and its result returns
        // through editSubDeviceLauncher.
        Intent intent = ActionBarFragmentActivity.getIntent(this,
                () -> MultichannelSubDevicesFragment.getInstance(deviceId, changes)
        );
        editSubDeviceLauncher.launch(intent);
    }

    @Override
    public void openSecurityOptionsScreen(SecurityOptionsChange change) {
        Intent intent = new Intent(this, ZwDeviceEditSecurityOptionsActivity.class);
        intent.putExtra("change", change);
        intent.setPackage(getPackageName());
        editSecurityOptionLauncher.launch(intent);
    }

    @Override
    public void setSleepingModeDialogEnable(boolean enable) {
        // Built lazily once and reused for every show and dismiss; because it is not cancelable,
        // only its Cancel button closes it, and that button tells the presenter to stop waiting
        // for the sleeping device.
        if (sleepingModeDialog == null) {
            sleepingModeDialog = DialogsHelper.getCustomBuilder(this)
                    .setTitle(R.string.titles_warning)
                    .setMessage(R.string.zw_config_param_error_sleeping_mode)
                    .setNegativeButton(R.string.buttons_cancel, (dialog, which) -> {
                        zwaveDeviceEditPresenter.stopWaitSleepingDevice();
                    })
                    .setCancelable(false)
                    .create();

        }

        if (enable) {
            sleepingModeDialog.show();
        } else {
            sleepingModeDialog.dismiss();
        }
    }

    @Override
    public void showDeleteDeviceDialog() {
        // Built once; the Cancel button asks the presenter to cancel the pending delete, and the
        // delete callbacks below close the dialog.
        if (deleteDeviceDialog == null) {
            deleteDeviceDialog = DialogsHelper.getCustomBuilder(this)
                    .setTitle(R.string.exclude_mode_on_popup_title)
                    .setMessage(R.string.exclude_mode_on_message)
                    .setNegativeButton(R.string.buttons_cancel, (dialog, which) -> {
                        zwaveDeviceEditPresenter.cancelDeleteDevice();
                    })
                    .setCancelable(false)
                    .create();
        }
        deleteDeviceDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Dismisses every dialog still open before the window goes away; the delete dialog is also
        // cleared so it is never reused.
        dismissProgressDialog();
        if (deleteDeviceDialog != null) {
            deleteDeviceDialog.dismiss();
            deleteDeviceDialog = null;
        }
        if (selectIconsDialog != null) {
            selectIconsDialog.dismiss();
        }
        if (sleepingModeDialog != null) {
            sleepingModeDialog.dismiss();
        }
        super.onDestroy();
    }



    @Override
    public void deleteDeviceSuccess() {
        // Closes the exclusion dialog, confirms, then leaves through the base back, skipping the
        // unsaved-changes check.
        if (deleteDeviceDialog != null) {
            deleteDeviceDialog.dismiss();
        }
        Toast.makeText(this, R.string.exclude_success, Toast.LENGTH_LONG).show();
        super.onBackPressed();
    }

    @Override
    public void deleteDeviceFailed(String message) {
        if (deleteDeviceDialog != null) {
            deleteDeviceDialog.dismiss();
        }
        showError(message);
    }
    @Override
    public void setDevice(ZWaveDevice zWaveDevice){
        // Fills the title, name field and icon row from the loaded device.
        setTitle(MezzoApplicationKt.getStringBy(R.string.edit_device_title,zWaveDevice.getName()));
        setDeviceName(zWaveDevice.getName());
        setIcon(zWaveDevice.getIcon().getIcon(), zWaveDevice.getIcon().getDescription());
        setFavorite(zWaveDevice.isFavorite);
    }
    @Override
    public void onBackPressed() {
        // The presenter compares the typed name with its own state; if they differ, the user must
        // confirm discarding the edits.
        if(zwaveDeviceEditPresenter.isDeviceSettingsChanged(zwaveName.getText().toString())){
            showInfoDialog(R.string.confirmations_cancel_settings_saving);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void back() {
        // Lets the presenter close the screen without the unsaved-changes prompt.
        super.onBackPressed();
    }

    @Override
    public void onSaveSuccess() {
        dismissProgressDialog();
        // Hides the progress dialog, then leaves through the base back so no discard prompt
        // appears after a save.
        super.onBackPressed();
    }

    @Override
    public void onSaveFailed(String message) {
        dismissProgressDialog();
        showError(message);
    }

    public void showInfoDialog(int message){
        DialogsHelper.showOKCancelDialog(
                this,
                getString(message),
                getString(R.string.titles_warning),
                (dialogInterface, i) -> {
                        // Calls the base back rather than this class's override, so confirming
                        // does not reopen this same dialog.
                        ZwaveDevicesEditActivity.super.onBackPressed();
                        dialogInterface.dismiss();
                },
                (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                });
    }

}
