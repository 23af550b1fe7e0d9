/*
 * Sits between a presenter and any attached ZwaveDevicesEditView screens, and records each view
 * call as a command so it can be replayed to views that attach later. Every interface method
 * follows the same steps. It wraps its arguments in a command and hands it to
 * viewCommands.beforeApply, where the command's strategy decides how it is queued. It then
 * forwards the call directly to each attached view and finally calls afterApply. With no view
 * attached, the method returns right after beforeApply, so queued commands wait for the next
 * attach while skipped ones are lost. Each nested command stores the arguments and a tag equal to
 * the method name, and its apply repeats the call on one view.
 */
package com.fenletor.android.mezzo.mvp.view.iView;

import com.fenletor.android.mezzo.model.devices.ZWaveDevice;
import com.fenletor.android.mezzo.mvp.model.zwave.SecurityOptionsChange;
import com.fenletor.android.mezzo.mvp.presenter.MultichannelSubDeviceChange;

import java.util.ArrayList;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * views and viewCommands come from MvpViewState: views holds the currently attached views, and
 * viewCommands is the queue that Moxy replays to each newly attached view.
 */
public class ZwaveDevicesEditView$$State
        extends MvpViewState<ZwaveDevicesEditView>
        implements ZwaveDevicesEditView {

    /**
     * Uses AddToEndStrategy, so each call is appended and none replaces another. If
     * setFavorite(true) and then setFavorite(false) are called while detached, both stay queued,
     * and a view attaching later receives true and then false, ending on false.
     */
    @Override
    public void setFavorite(boolean isFavorite) {
        SetFavoriteCommand setFavoriteCommand = new SetFavoriteCommand(isFavorite);
        viewCommands.beforeApply(setFavoriteCommand);

        // With no view attached the method stops here and afterApply is skipped, so the command
        // stays wherever beforeApply placed it and is applied on the next attach.
        if (hasNotView()) {
            return;
        }

        // The real view is called directly, not through the command. Every attached view gets the
        // call, so two attached screens are both updated.
        for (ZwaveDevicesEditView currentView : views) {
            currentView.setFavorite(isFavorite);
        }

        // afterApply runs only after all attached views have been called. For AddToEnd,
        // AddToEndSingle and Skip it changes nothing, while for OneExecutionStateStrategy it
        // removes the command again.
        viewCommands.afterApply(setFavoriteCommand);
    }

    /**
     * AddToEndSingleStrategy drops any earlier SetTitleCommand before appending the new one. After
     * setTitle("A") and setTitle("B") only "B" is replayed, and it moves to the end of the queue.
     */
    @Override
    public void setTitle(String text) {
        SetTitleCommand setTitleCommand = new SetTitleCommand(text);
        viewCommands.beforeApply(setTitleCommand);

        if (hasNotView()) {
            return;
        }

        for (ZwaveDevicesEditView currentView : views) {
            currentView.setTitle(text);
        }

        viewCommands.afterApply(setTitleCommand);
    }

    /**
     * The command keeps the same ZWaveDevice reference it was given. A later replay therefore
     * hands over that object as it is at replay time, including changes made to it after this
     * call.
     */
    @Override
    public void setDevice(ZWaveDevice device) {
        SetDeviceCommand setDeviceCommand = new SetDeviceCommand(device);
        viewCommands.beforeApply(setDeviceCommand);

        if (hasNotView()) {
            return;
        }

        for (ZwaveDevicesEditView currentView : views) {
            currentView.setDevice(device);
        }

        viewCommands.afterApply(setDeviceCommand);
    }

    /**
     * This is a single-slot command and a different kind from setDeviceChecked below, which
     * appends every call. Neither one replaces the other in the queue.
     */
    @Override
    public void setIsDeviceCheckedDevice(boolean isCheckedDevice) {
        SetIsDeviceCheckedDeviceCommand setIsDeviceCheckedDeviceCommand = new SetIsDeviceCheckedDeviceCommand(isCheckedDevice);
        viewCommands.beforeApply(setIsDeviceCheckedDeviceCommand);

        if (hasNotView()) {
            return;
        }

        for (ZwaveDevicesEditView currentView : views) {
            currentView.setIsDeviceCheckedDevice(isCheckedDevice);
        }

        viewCommands.afterApply(setIsDeviceCheckedDeviceCommand);
    }

    /**
     * AddToEndStrategy keeps every call. Three calls made while detached are replayed as three
     * calls in the same order.
     */
    @Override
    public void setDeviceChecked(boolean isCheckedDevice) {
        SetDeviceCheckedCommand setDeviceCheckedCommand = new SetDeviceCheckedCommand(isCheckedDevice);
        viewCommands.beforeApply(setDeviceCheckedCommand);

        if (hasNotView()) {
            return;
        }

        for (ZwaveDevicesEditView currentView : views) {
            currentView.setDeviceChecked(isCheckedDevice);
        }

        viewCommands.afterApply(setDeviceCheckedCommand);
    }

    /**
     * Appended on every call. Each SetIconCommand carries both ids, so a replayed call restores
     * the icon and its text resource together.
     */
    @Override
    public void setIcon(int iconRes, int stringRes) {
        SetIconCommand setIconCommand = new SetIconCommand(iconRes, stringRes);
        viewCommands.beforeApply(setIconCommand);

        if (hasNotView()) {
            return;
        }

        for (ZwaveDevicesEditView currentView : views) {
            currentView.setIcon(iconRes, stringRes);
        }

        viewCommands.afterApply(setIconCommand);
    }

    /**
     * Show and dismiss are separate command kinds, and each keeps only its own latest entry. After
     * show(A), dismiss, show(B), the show(A) entry is removed and the queue holds dismiss then
     * show(B), so an attaching view ends with the dialog shown with B.
     */
    @Override
    public void showProgressDialog(int stringRes) {
        ShowProgressDialogCommand showProgressDialogCommand = new ShowProgressDialogCommand(stringRes);
        viewCommands.beforeApply(showProgressDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (ZwaveDevicesEditView currentView : views) {
            currentView.showProgressDialog(stringRes);
        }

        viewCommands.afterApply(showProgressDialogCommand);
    }

    /**
     * The dismiss entry stays queued after it runs. After show then dismiss, an attaching view is
     * told to open the dialog and then to close it.
     */
    @Override
    public void dismissProgressDialog() {
        DismissProgressDialogCommand dismissProgressDialogCommand = new DismissProgressDialogCommand();
        viewCommands.beforeApply(dismissProgressDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (ZwaveDevicesEditView currentView : views) {
            currentView.dismissProgressDialog();
        }

        viewCommands.afterApply(dismissProgressDialogCommand);
    }

    /**
     * OneExecutionStateStrategy: with a view attached, the call is made and afterApply removes the
     * command, so it never replays. With none attached, the command waits in the queue and is
     * applied once on the next attach.
     */
    @Override
    public void backPressed() {
        BackPressedCommand backPressedCommand = new BackPressedCommand();
        viewCommands.beforeApply(backPressedCommand);

        if (hasNotView()) {
            return;
        }

        for (ZwaveDevicesEditView currentView : views) {
            currentView.backPressed();
        }

        viewCommands.afterApply(backPressedCommand);
    }

    /**
     * Follows the same one-shot rule as backPressed. back and backPressed are separate commands,
     * so each of them is delivered once.
     */
    @Override
    public void back() {
        BackCommand backCommand = new BackCommand();
        viewCommands.beforeApply(backCommand);

        if (hasNotView()) {
            return;
        }

        for (ZwaveDevicesEditView currentView : views) {
            currentView.back();
        }

        viewCommands.afterApply(backCommand);
    }

    /**
     * Kept with AddToEndSingleStrategy, so the command stays queued after delivery. It is applied
     * again to every view that attaches later, not only to the first.
     */
    @Override
    public void onSaveSuccess() {
        OnSaveSuccessCommand onSaveSuccessCommand = new OnSaveSuccessCommand();
        viewCommands.beforeApply(onSaveSuccessCommand);

        if (hasNotView()) {
            return;
        }

        for (ZwaveDevicesEditView currentView : views) {
            currentView.onSaveSuccess();
        }

        viewCommands.afterApply(onSaveSuccessCommand);
    }

    /**
     * Only the latest failure message is kept. It can sit beside a queued OnSaveSuccessCommand,
     * because the two are distinct kinds and neither removes the other.
     */
    @Override
    public void onSaveFailed(String errorMessage) {
        OnSaveFailedCommand onSaveFailedCommand = new OnSaveFailedCommand(errorMessage);
        viewCommands.beforeApply(onSaveFailedCommand);

        if (hasNotView()) {
            return;
        }

        for (ZwaveDevicesEditView currentView : views) {
            currentView.onSaveFailed(errorMessage);
        }

        viewCommands.afterApply(onSaveFailedCommand);
    }

    /**
     * SkipStrategy never queues the command. It reaches only the views attached at call time, and
     * with none attached the call has no effect at all.
     */
    @Override
    public void showDeviceInfoActivity(long id, String name) {
        ShowDeviceInfoActivityCommand showDeviceInfoActivityCommand = new ShowDeviceInfoActivityCommand(id, name);
        viewCommands.beforeApply(showDeviceInfoActivityCommand);

        if (hasNotView()) {
            return;
        }

        for (ZwaveDevicesEditView currentView : views) {
            currentView.showDeviceInfoActivity(id, name);
        }

        viewCommands.afterApply(showDeviceInfoActivityCommand);
    }

    /**
     * Skipped like showDeviceInfoActivity: the isSleeping result goes only to views attached right
     * now and is not shown after a later attach.
     */
    @Override
    public void showCheckFailedStateResult(boolean isSleeping) {
        ShowCheckFailedStateResultCommand showCheckFailedStateResultCommand = new ShowCheckFailedStateResultCommand(isSleeping);
        viewCommands.beforeApply(showCheckFailedStateResultCommand);

        if (hasNotView()) {
            return;
        }

        for (ZwaveDevicesEditView currentView : views) {
            currentView.showCheckFailedStateResult(isSleeping);
        }

        viewCommands.afterApply(showCheckFailedStateResultCommand);
    }

    /**
     * The four setEnable methods each have their own single-slot command. The queue keeps the
     * latest flag of each, so a new view gets all four switches restored.
     */
    @Override
    public void setEnableMultichannel(boolean enable) {
        SetEnableMultichannelCommand setEnableMultichannelCommand = new SetEnableMultichannelCommand(enable);
        viewCommands.beforeApply(setEnableMultichannelCommand);

        if (hasNotView()) {
            return;
        }

        for (ZwaveDevicesEditView currentView : views) {
            currentView.setEnableMultichannel(enable);
        }

        viewCommands.afterApply(setEnableMultichannelCommand);
    }

    @Override
    public void setEnableReInterview(boolean enable) {
        SetEnableReInterviewCommand setEnableReInterviewCommand = new SetEnableReInterviewCommand(enable);
        viewCommands.beforeApply(setEnableReInterviewCommand);

        if (hasNotView()) {
            return;
        }

        for (ZwaveDevicesEditView currentView : views) {
            currentView.setEnableReInterview(enable);
        }

        viewCommands.afterApply(setEnableReInterviewCommand);
    }

    @Override
    public void setEnableBatteryOperated(boolean isBatteryOperated) {
        SetEnableBatteryOperatedCommand setEnableBatteryOperatedCommand = new SetEnableBatteryOperatedCommand(isBatteryOperated);
        viewCommands.beforeApply(setEnableBatteryOperatedCommand);

        if (hasNotView()) {
            return;
        }

        for (ZwaveDevicesEditView currentView : views) {
            currentView.setEnableBatteryOperated(isBatteryOperated);
        }

        viewCommands.afterApply(setEnableBatteryOperatedCommand);
    }

    @Override
    public void setEnableSecuritySettings(boolean enable) {
        SetEnableSecuritySettingsCommand setEnableSecuritySettingsCommand = new SetEnableSecuritySettingsCommand(enable);
        viewCommands.beforeApply(setEnableSecuritySettingsCommand);

        if (hasNotView()) {
            return;
        }

        for (ZwaveDevicesEditView currentView : views) {
            currentView.setEnableSecuritySettings(enable);
        }

        viewCommands.afterApply(setEnableSecuritySettingsCommand);
    }

    /**
     * Skipped: the id and namingChanges go to attached views only, and nothing is replayed after a
     * later attach.
     */
    @Override
    public void openSubDevicesListScreen(long id, ArrayList<MultichannelSubDeviceChange> namingChanges) {
        OpenSubDevicesListScreenCommand openSubDevicesListScreenCommand = new OpenSubDevicesListScreenCommand(id, namingChanges);
        viewCommands.beforeApply(openSubDevicesListScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (ZwaveDevicesEditView currentView : views) {
            currentView.openSubDevicesListScreen(id, namingChanges);
        }

        viewCommands.afterApply(openSubDevicesListScreenCommand);
    }

    /**
     * Also skipped, so the screen only opens on views present at call time.
     */
    @Override
    public void openSecurityOptionsScreen(SecurityOptionsChange securityOptions) {
        OpenSecurityOptionsScreenCommand openSecurityOptionsScreenCommand = new OpenSecurityOptionsScreenCommand(securityOptions);
        viewCommands.beforeApply(openSecurityOptionsScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (ZwaveDevicesEditView currentView : views) {
            currentView.openSecurityOptionsScreen(securityOptions);
        }

        viewCommands.afterApply(openSecurityOptionsScreenCommand);
    }

    /**
     * Only the latest enabled flag is kept, and it is reapplied on every attach.
     */
    @Override
    public void setSleepingModeDialogEnable(boolean enabled) {
        SetSleepingModeDialogEnableCommand setSleepingModeDialogEnableCommand = new SetSleepingModeDialogEnableCommand(enabled);
        viewCommands.beforeApply(setSleepingModeDialogEnableCommand);

        if (hasNotView()) {
            return;
        }

        for (ZwaveDevicesEditView currentView : views) {
            currentView.setSleepingModeDialogEnable(enabled);
        }

        viewCommands.afterApply(setSleepingModeDialogEnableCommand);
    }

    /**
     * Stays queued after being shown, so a view that attaches later is asked to show the dialog
     * again. However often the method is called, only one such entry is kept.
     */
    @Override
    public void showDeleteDeviceDialog() {
        ShowDeleteDeviceDialogCommand showDeleteDeviceDialogCommand = new ShowDeleteDeviceDialogCommand();
        viewCommands.beforeApply(showDeleteDeviceDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (ZwaveDevicesEditView currentView : views) {
            currentView.showDeleteDeviceDialog();
        }

        viewCommands.afterApply(showDeleteDeviceDialogCommand);
    }

    /**
     * deleteDeviceSuccess and deleteDeviceFailed are separate single-slot commands. After a
     * failure followed by a success, both stay queued and an attaching view gets the failure first
     * and then the success.
     */
    @Override
    public void deleteDeviceSuccess() {
        DeleteDeviceSuccessCommand deleteDeviceSuccessCommand = new DeleteDeviceSuccessCommand();
        viewCommands.beforeApply(deleteDeviceSuccessCommand);

        if (hasNotView()) {
            return;
        }

        for (ZwaveDevicesEditView currentView : views) {
            currentView.deleteDeviceSuccess();
        }

        viewCommands.afterApply(deleteDeviceSuccessCommand);
    }

    @Override
    public void deleteDeviceFailed(String message) {
        DeleteDeviceFailedCommand deleteDeviceFailedCommand = new DeleteDeviceFailedCommand(message);
        viewCommands.beforeApply(deleteDeviceFailedCommand);

        if (hasNotView()) {
            return;
        }

        for (ZwaveDevicesEditView currentView : views) {
            currentView.deleteDeviceFailed(message);
        }

        viewCommands.afterApply(deleteDeviceFailedCommand);
    }

    /**
     * Uses SkipStrategy. The boxed Boolean and Long are passed on as given, null included, and
     * reach only the views attached at call time.
     */
    @Override
    public void showRoomGroup(Boolean isGroup, String deviceName, Long roomGroupId) {
        ShowRoomGroupCommand showRoomGroupCommand = new ShowRoomGroupCommand(isGroup, deviceName, roomGroupId);
        viewCommands.beforeApply(showRoomGroupCommand);

        if (hasNotView()) {
            return;
        }

        for (ZwaveDevicesEditView currentView : views) {
            currentView.showRoomGroup(isGroup, deviceName, roomGroupId);
        }

        viewCommands.afterApply(showRoomGroupCommand);
    }

    /**
     * Room name and group name use separate single-slot commands, so each keeps only its last
     * value.
     */
    @Override
    public void setRoomName(String name) {
        SetRoomNameCommand setRoomNameCommand = new SetRoomNameCommand(name);
        viewCommands.beforeApply(setRoomNameCommand);

        if (hasNotView()) {
            return;
        }

        for (ZwaveDevicesEditView currentView : views) {
            currentView.setRoomName(name);
        }

        viewCommands.afterApply(setRoomNameCommand);
    }

    @Override
    public void setGroupName(String name) {
        SetGroupNameCommand setGroupNameCommand = new SetGroupNameCommand(name);
        viewCommands.beforeApply(setGroupNameCommand);

        if (hasNotView()) {
            return;
        }

        for (ZwaveDevicesEditView currentView : views) {
            currentView.setGroupName(name);
        }

        viewCommands.afterApply(setGroupNameCommand);
    }

    /**
     * Only the latest error message stays queued, and it is shown again on each later attach.
     */
    @Override
    public void showError(String message) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(message);
        viewCommands.beforeApply(showErrorCommand);

        if (hasNotView()) {
            return;
        }

        for (ZwaveDevicesEditView currentView : views) {
            currentView.showError(message);
        }

        viewCommands.afterApply(showErrorCommand);
    }

    /**
     * The latest name replaces any earlier queued SetDeviceNameCommand.
     */
    @Override
    public void setDeviceName(String name) {
        SetDeviceNameCommand setDeviceNameCommand = new SetDeviceNameCommand(name);
        viewCommands.beforeApply(setDeviceNameCommand);

        if (hasNotView()) {
            return;
        }

        for (ZwaveDevicesEditView currentView : views) {
            currentView.setDeviceName(name);
        }

        viewCommands.afterApply(setDeviceNameCommand);
    }

    /**
     * Replay form of setFavorite. The constructor passes the tag and the strategy class to
     * ViewCommand, and apply repeats the call with the stored flag on a view being attached.
     */
    public class SetFavoriteCommand extends ViewCommand<ZwaveDevicesEditView> {

        public final boolean isFavorite;
        SetFavoriteCommand(boolean isFavorite) {
            super("setFavorite", AddToEndStrategy.class);
            this.isFavorite = isFavorite;
        }

        @Override
        public void apply(ZwaveDevicesEditView mvpView) {
            mvpView.setFavorite(isFavorite);
        }
    }

    public class SetTitleCommand extends ViewCommand<ZwaveDevicesEditView> {

        public final String text;
        SetTitleCommand(String text) {
            super("setTitle", AddToEndSingleStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(ZwaveDevicesEditView mvpView) {
            mvpView.setTitle(text);
        }
    }

    public class SetDeviceCommand extends ViewCommand<ZwaveDevicesEditView> {

        public final ZWaveDevice device;
        SetDeviceCommand(ZWaveDevice device) {
            super("setDevice", AddToEndSingleStrategy.class);
            this.device = device;
        }

        @Override
        public void apply(ZwaveDevicesEditView mvpView) {
            mvpView.setDevice(device);
        }
    }

    public class SetIsDeviceCheckedDeviceCommand extends ViewCommand<ZwaveDevicesEditView> {

        public final boolean isChecked;
        SetIsDeviceCheckedDeviceCommand(boolean isChecked) {
            super("setIsDeviceCheckedDevice", AddToEndSingleStrategy.class);
            this.isChecked = isChecked;
        }

        @Override
        public void apply(ZwaveDevicesEditView mvpView) {
            mvpView.setIsDeviceCheckedDevice(isChecked);
        }
    }

    public class SetDeviceCheckedCommand extends ViewCommand<ZwaveDevicesEditView> {

        public final boolean isChecked;
        SetDeviceCheckedCommand(boolean isChecked) {
            super("setDeviceChecked", AddToEndStrategy.class);
            this.isChecked = isChecked;
        }

        @Override
        public void apply(ZwaveDevicesEditView mvpView) {
            mvpView.setDeviceChecked(isChecked);
        }
    }

    /**
     * resId holds the iconRes argument and descId holds stringRes, in the same order setIcon
     * receives them.
     */
    public class SetIconCommand extends ViewCommand<ZwaveDevicesEditView> {

        public final int resId;
        public final int descId;
        SetIconCommand(int resId, int descId) {
            super("setIcon", AddToEndStrategy.class);
            this.resId = resId;
            this.descId = descId;
        }

        @Override
        public void apply(ZwaveDevicesEditView mvpView) {
            mvpView.setIcon(resId, descId);
        }
    }

    public class ShowProgressDialogCommand extends ViewCommand<ZwaveDevicesEditView> {

        public final int stringId;
        ShowProgressDialogCommand(int stringId) {
            super("showProgressDialog", AddToEndSingleStrategy.class);
            this.stringId = stringId;
        }

        @Override
        public void apply(ZwaveDevicesEditView mvpView) {
            mvpView.showProgressDialog(stringId);
        }
    }

    public class DismissProgressDialogCommand extends ViewCommand<ZwaveDevicesEditView> {

        DismissProgressDialogCommand() {
            super("dismissProgressDialog", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ZwaveDevicesEditView mvpView) {
            mvpView.dismissProgressDialog();
        }
    }

    /**
     * Its strategy class is what makes afterApply drop it once delivered. Changing that class
     * changes whether a back action can fire more than once.
     */
    public class BackPressedCommand extends ViewCommand<ZwaveDevicesEditView> {

        BackPressedCommand() {
            super("backPressed", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ZwaveDevicesEditView mvpView) {
            mvpView.backPressed();
        }
    }

    public class BackCommand extends ViewCommand<ZwaveDevicesEditView> {

        BackCommand() {
            super("back", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ZwaveDevicesEditView mvpView) {
            mvpView.back();
        }
    }

    public class OnSaveSuccessCommand extends ViewCommand<ZwaveDevicesEditView> {

        OnSaveSuccessCommand() {
            super("onSaveSuccess", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ZwaveDevicesEditView mvpView) {
            mvpView.onSaveSuccess();
        }
    }

    public class OnSaveFailedCommand extends ViewCommand<ZwaveDevicesEditView> {

        public final String message;
        OnSaveFailedCommand(String message) {
            super("onSaveFailed", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ZwaveDevicesEditView mvpView) {
            mvpView.onSaveFailed(message);
        }
    }

    /**
     * deviceName holds the name argument. Because SkipStrategy never queues this command, its
     * apply is not reached through replay.
     */
    public class ShowDeviceInfoActivityCommand extends ViewCommand<ZwaveDevicesEditView> {

        public final long id;
        public final String deviceName;
        ShowDeviceInfoActivityCommand(long id, String deviceName) {
            super("showDeviceInfoActivity", SkipStrategy.class);
            this.id = id;
            this.deviceName = deviceName;
        }

        @Override
        public void apply(ZwaveDevicesEditView mvpView) {
            mvpView.showDeviceInfoActivity(id, deviceName);
        }
    }

    public class ShowCheckFailedStateResultCommand extends ViewCommand<ZwaveDevicesEditView> {

        public final boolean isSleeping;
        ShowCheckFailedStateResultCommand(boolean isSleeping) {
            super("showCheckFailedStateResult", SkipStrategy.class);
            this.isSleeping = isSleeping;
        }

        @Override
        public void apply(ZwaveDevicesEditView mvpView) {
            mvpView.showCheckFailedStateResult(isSleeping);
        }
    }

    public class SetEnableMultichannelCommand extends ViewCommand<ZwaveDevicesEditView> {

        public final boolean enable;
        SetEnableMultichannelCommand(boolean enable) {
            super("setEnableMultichannel", AddToEndSingleStrategy.class);
            this.enable = enable;
        }

        @Override
        public void apply(ZwaveDevicesEditView mvpView) {
            mvpView.setEnableMultichannel(enable);
        }
    }

    public class SetEnableReInterviewCommand extends ViewCommand<ZwaveDevicesEditView> {

        public final boolean enable;
        SetEnableReInterviewCommand(boolean enable) {
            super("setEnableReInterview", AddToEndSingleStrategy.class);
            this.enable = enable;
        }

        @Override
        public void apply(ZwaveDevicesEditView mvpView) {
            mvpView.setEnableReInterview(enable);
        }
    }

    public class SetEnableBatteryOperatedCommand extends ViewCommand<ZwaveDevicesEditView> {

        public final boolean isBatteryOperated;
        SetEnableBatteryOperatedCommand(boolean isBatteryOperated) {
            super("setEnableBatteryOperated", AddToEndSingleStrategy.class);
            this.isBatteryOperated = isBatteryOperated;
        }

        @Override
        public void apply(ZwaveDevicesEditView mvpView) {
            mvpView.setEnableBatteryOperated(isBatteryOperated);
        }
    }

    public class SetEnableSecuritySettingsCommand extends ViewCommand<ZwaveDevicesEditView> {

        public final boolean enable;
        SetEnableSecuritySettingsCommand(boolean enable) {
            super("setEnableSecuritySettings", AddToEndSingleStrategy.class);
            this.enable = enable;
        }

        @Override
        public void apply(ZwaveDevicesEditView mvpView) {
            mvpView.setEnableSecuritySettings(enable);
        }
    }

    /**
     * changes refers to the same list that was passed in, not to a copy.
     */
    public class OpenSubDevicesListScreenCommand extends ViewCommand<ZwaveDevicesEditView> {

        public final long id;
        public final ArrayList<MultichannelSubDeviceChange> changes;
        OpenSubDevicesListScreenCommand(long id, ArrayList<MultichannelSubDeviceChange> changes) {
            super("openSubDevicesListScreen", SkipStrategy.class);
            this.id = id;
            this.changes = changes;
        }

        @Override
        public void apply(ZwaveDevicesEditView mvpView) {
            mvpView.openSubDevicesListScreen(id, changes);
        }
    }

    public class OpenSecurityOptionsScreenCommand extends ViewCommand<ZwaveDevicesEditView> {

        public final SecurityOptionsChange optionsChange;
        OpenSecurityOptionsScreenCommand(SecurityOptionsChange optionsChange) {
            super("openSecurityOptionsScreen", SkipStrategy.class);
            this.optionsChange = optionsChange;
        }

        @Override
        public void apply(ZwaveDevicesEditView mvpView) {
            mvpView.openSecurityOptionsScreen(optionsChange);
        }
    }

    public class SetSleepingModeDialogEnableCommand extends ViewCommand<ZwaveDevicesEditView> {

        public final boolean enabled;
        SetSleepingModeDialogEnableCommand(boolean enabled) {
            super("setSleepingModeDialogEnable", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(ZwaveDevicesEditView mvpView) {
            mvpView.setSleepingModeDialogEnable(enabled);
        }
    }

    public class ShowDeleteDeviceDialogCommand extends ViewCommand<ZwaveDevicesEditView> {

        ShowDeleteDeviceDialogCommand() {
            super("showDeleteDeviceDialog", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ZwaveDevicesEditView mvpView) {
            mvpView.showDeleteDeviceDialog();
        }
    }

    public class DeleteDeviceSuccessCommand extends ViewCommand<ZwaveDevicesEditView> {

        DeleteDeviceSuccessCommand() {
            super("deleteDeviceSuccess", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ZwaveDevicesEditView mvpView) {
            mvpView.deleteDeviceSuccess();
        }
    }

    public class DeleteDeviceFailedCommand extends ViewCommand<ZwaveDevicesEditView> {

        public final String message;
        DeleteDeviceFailedCommand(String message) {
            super("deleteDeviceFailed", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ZwaveDevicesEditView mvpView) {
            mvpView.deleteDeviceFailed(message);
        }
    }

    /**
     * All three fields are reference types and may be null. apply passes them on without unboxing.
     */
    public class ShowRoomGroupCommand extends ViewCommand<ZwaveDevicesEditView> {

        public final Boolean isGroup;
        public final String deviceName;
        public final Long roomGroupId;
        ShowRoomGroupCommand(Boolean isGroup, String deviceName, Long roomGroupId) {
            super("showRoomGroup", SkipStrategy.class);
            this.isGroup = isGroup;
            this.deviceName = deviceName;
            this.roomGroupId = roomGroupId;
        }

        @Override
        public void apply(ZwaveDevicesEditView mvpView) {
            mvpView.showRoomGroup(isGroup, deviceName, roomGroupId);
        }
    }

    public class SetRoomNameCommand extends ViewCommand<ZwaveDevicesEditView> {

        public final String name;
        SetRoomNameCommand(String name) {
            super("setRoomName", AddToEndSingleStrategy.class);
            this.name = name;
        }

        @Override
        public void apply(ZwaveDevicesEditView mvpView) {
            mvpView.setRoomName(name);
        }
    }

    public class SetGroupNameCommand extends ViewCommand<ZwaveDevicesEditView> {

        public final String name;
        SetGroupNameCommand(String name) {
            super("setGroupName", AddToEndSingleStrategy.class);
            this.name = name;
        }

        @Override
        public void apply(ZwaveDevicesEditView mvpView) {
            mvpView.setGroupName(name);
        }
    }

    public class ShowErrorCommand extends ViewCommand<ZwaveDevicesEditView> {

        public final String message;
        ShowErrorCommand(String message) {
            super("showError", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ZwaveDevicesEditView mvpView) {
            mvpView.showError(message);
        }
    }

    public class SetDeviceNameCommand extends ViewCommand<ZwaveDevicesEditView> {

        public final String name;
        SetDeviceNameCommand(String name) {
            super("setDeviceName", AddToEndSingleStrategy.class);
            this.name = name;
        }

        @Override
        public void apply(ZwaveDevicesEditView mvpView) {
            mvpView.setDeviceName(name);
        }
    }
}
