/*
 * Tells Moxy how to fill the presenter field of AddDeviceFinishFragment: getPresenterFields
 * returns one PresenterField, which creates the presenter through the fragment's buildPresenter
 * and writes the bound instance back into the fragment's package-visible presenter field.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.adddevicewizard;

import com.fenletor.android.mezzo.mvp.presenter.DeviceAddFinishPresenter;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

@SuppressWarnings("all")
public class AddDeviceFinishFragment$$PresentersBinder extends moxy.PresenterBinder<AddDeviceFinishFragment> {
    @Override
    public List<PresenterField<? super AddDeviceFinishFragment>> getPresenterFields() {
        List<PresenterField<? super AddDeviceFinishFragment>> list = new ArrayList<>(1);
        list.add(new PresenterBinder());
        return list;
    }

    public class PresenterBinder extends PresenterField<AddDeviceFinishFragment> {
        public PresenterBinder() {
            super("presenter", null, DeviceAddFinishPresenter.class);
        }

        @Override
        public void bind(AddDeviceFinishFragment target, MvpPresenter presenter) {
            // The cast holds because providePresenter below creates the instance through
            // buildPresenter, which returns a DeviceAddFinishPresenter.
            target.presenter = (DeviceAddFinishPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(AddDeviceFinishFragment target) {
            return target.buildPresenter();
        }
    }
}
