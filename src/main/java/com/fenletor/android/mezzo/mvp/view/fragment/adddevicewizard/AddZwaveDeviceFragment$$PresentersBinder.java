/*
 * Tells Moxy how to fill the presenter field of AddZwaveDeviceFragment: its single PresenterField
 * creates the presenter through the fragment's providePresenter and stores the bound instance in
 * the fragment's package-visible presenter field.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.adddevicewizard;

import com.fenletor.android.mezzo.mvp.presenter.AddZwavePresenter;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

@SuppressWarnings("all")
public class AddZwaveDeviceFragment$$PresentersBinder extends moxy.PresenterBinder<AddZwaveDeviceFragment> {
    @Override
    public List<PresenterField<? super AddZwaveDeviceFragment>> getPresenterFields() {
        List<PresenterField<? super AddZwaveDeviceFragment>> list = new ArrayList<>(1);
        list.add(new PresenterBinder());
        return list;
    }

    public class PresenterBinder extends PresenterField<AddZwaveDeviceFragment> {
        public PresenterBinder() {
            super("presenter", null, AddZwavePresenter.class);
        }

        @Override
        public void bind(AddZwaveDeviceFragment target, MvpPresenter presenter) {
            // The cast holds because providePresenter below returns the fragment's
            // AddZwavePresenter.
            target.presenter = (AddZwavePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(AddZwaveDeviceFragment target) {
            return target.providePresenter();
        }
    }
}
