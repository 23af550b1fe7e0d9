/*
 * Settings row for a three-level volume option held in ProgramOptions.PO_VOLUME. It subscribes to
 * that option's subject, stores each level and shows it as the hint text, while the inherited
 * seek-bar dialog edits it. Levels 1 to 3 map to seek positions 0 to 2 through getValue and
 * sendValue. A chosen position is sent back through the injected requester on an IO thread, and
 * any error message is shown in a snackbar.
 */
package com.fenletor.android.mezzo.mvp.view.view.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.fenletor.android.mezzo.R;
import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester;
import com.fenletor.android.mezzo.utils.RxUtilsKt;
import com.fenletor.android.mezzo.utils.programOptions.ProgramOptions;
import com.fenletor.mezzo.sharedAndroidUI.snackbar.SnackbarExtensionKt;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class MezzoVolumeSettingsItem extends SeekBarSettingsItem {

    private final static int LOW = 1;
    private final static int MEDIUM = 2;
    private final static int HIGH = 3;

    /**
     * Last level received from the subject; 0 until the first emission.
     */
    private int value;
    private Lazy<IPoSocketRequester> prOpRequester = KoinJavaComponent.inject(IPoSocketRequester.class);

    public MezzoVolumeSettingsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Each emission overwrites the stored level and refreshes the hint; the subscription is
        // kept in the shared composite disposable.
        getCompositeDisposable().add(ProgramOptions.PO_VOLUME.getSubject().subscribe(value -> {
            this.value = value;
            update();
        }));
    }

    @Override
    protected int getTitle() {
        return R.string.settings_device_voice;
    }

    @Override
    protected int getHint() {
        return R.string.settings_mezzo_voice_sub;
    }

    @Override
    protected int getIcon() {
        return -1;
    }

    public void update() {
        String value = "";
        // Any level other than 1, 2 or 3 leaves the hint empty, for example the initial 0.
        switch (this.value) {
            case LOW:
                value = "Low";
                break;
            case MEDIUM:
                value = "Medium";
                break;
            case HIGH:
                value = "High";
                break;
        }
        setHint(value);
    }

    @Override
    protected int getMaxValue() {
        // Three seek positions, 0 to 2, one per level.
        return 2;
    }

    @Override
    protected int getValue() {
        // For example, level 3 (High) opens the dialog at position 2.
        return value - 1;
    }


    protected void sendValue(int value) {
        // Position 0 from the dialog is sent as level 1; the stored level is not changed here and
        // moves only when the subject emits again.
        getCompositeDisposable().add(
                RxUtilsKt.single(() -> prOpRequester.getValue().setPo(ProgramOptions.PO_VOLUME, value + 1, false, true))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                        }, ex -> {
                            // Errors without a message are dropped with no snackbar.
                            if (ex.getMessage() != null) {
                                SnackbarExtensionKt.showLongSnackbar(getRootView(), ex.getMessage());
                            }
                        }));
    }

}
