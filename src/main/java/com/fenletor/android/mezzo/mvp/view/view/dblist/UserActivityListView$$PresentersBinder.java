/*
 * Moxy binder that tells the presenter delegate how to create and inject the presenter of
 * UserActivityListView. Its single PresenterField builds a new UserActivityListPresenter in
 * providePresenter and, in bind, stores it in the view's package-private presenter field.
 */
package com.fenletor.android.mezzo.mvp.view.view.dblist;

import com.fenletor.android.mezzo.mvp.presenter.dblist.UserActivityListPresenter;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

public class UserActivityListView$$PresentersBinder extends moxy.PresenterBinder<UserActivityListView> {
   public List<PresenterField<? super UserActivityListView>> getPresenterFields() {
      // The capacity of 1 matches the single @InjectPresenter field in the view.
      ArrayList presenters = new ArrayList(1);
      presenters.add(new UserActivityListView$$PresentersBinder.PresenterBinder());
      return presenters;
   }

   public class PresenterBinder extends PresenterField<UserActivityListView> {
      public PresenterBinder() {
         super("presenter", null, UserActivityListPresenter.class);
      }

      public void bind(UserActivityListView target, MvpPresenter presenter) {
         // The cast relies on providePresenter having made a UserActivityListPresenter for this
         // field.
         target.presenter = (UserActivityListPresenter)presenter;
      }

      public MvpPresenter<?> providePresenter(UserActivityListView target) {
         return new UserActivityListPresenter();
      }
   }
}
