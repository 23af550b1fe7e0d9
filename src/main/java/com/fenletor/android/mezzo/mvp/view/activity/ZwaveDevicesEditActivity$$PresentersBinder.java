/*
 * Tells Moxy how to supply and inject the presenter of ZwaveDevicesEditActivity.
 * getPresenterFields lists one field binder. For that field, providePresenter obtains the instance
 * from the activity's buildPresenter, and bind stores the presenter Moxy hands back into the
 * activity's zwaveDeviceEditPresenter field.
 */
package com.fenletor.android.mezzo.mvp.view.activity;

import androidx.annotation.NonNull;

import com.fenletor.android.mezzo.mvp.presenter.EditZWaveDevicePresenter;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class ZwaveDevicesEditActivity$$PresentersBinder extends PresenterBinder<ZwaveDevicesEditActivity> {

    public class ZwaveDeviceEditPresenterBinder extends PresenterField<ZwaveDevicesEditActivity> {
        public ZwaveDeviceEditPresenterBinder() {
            // Passes the field name string and the presenter class to the base PresenterField.
            super("zwaveDeviceEditPresenter", null, EditZWaveDevicePresenter.class);
        }

        @Override
        public void bind(@NonNull ZwaveDevicesEditActivity target, @NonNull MvpPresenter presenter) {
            // The field is package-private in the activity, which lets this binder in the same
            // package assign it directly.
            target.zwaveDeviceEditPresenter = (EditZWaveDevicePresenter) presenter;
        }

        @NonNull
        @Override
        public MvpPresenter<?> providePresenter(@NonNull ZwaveDevicesEditActivity target) {
            // Delegates creation to the activity, so the presenter is built from that activity's
            // intent extras.
            return target.buildPresenter();
        }
    }

    @NonNull
    @Override
    public List<PresenterField<? super ZwaveDevicesEditActivity>> getPresenterFields() {
        List<PresenterField<? super ZwaveDevicesEditActivity>> presenterFields = new ArrayList<>(1);
        presenterFields.add(new ZwaveDeviceEditPresenterBinder());

        return presenterFields;
    }
}
