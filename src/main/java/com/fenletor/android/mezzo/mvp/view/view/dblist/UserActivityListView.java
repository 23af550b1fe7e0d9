/*
 * List widget built on BaseDBListView that shows user activity records from a cursor. It turns off
 * the add button, supplies a UserActivityListAdapter created with no cursor, sets a divider
 * filter, and gives the base class the presenter that Moxy injects.
 */
package com.fenletor.android.mezzo.mvp.view.view.dblist;

import android.content.Context;
import android.util.AttributeSet;

import com.fenletor.android.mezzo.mvp.presenter.dblist.BaseDbListPresenter;
import com.fenletor.android.mezzo.mvp.presenter.dblist.UserActivityListPresenter;
import com.fenletor.android.mezzo.mvp.view.adapter.CursorRecyclerViewAdapter;
import com.fenletor.android.mezzo.mvp.view.adapter.DividerItemDecoration;
import com.fenletor.android.mezzo.mvp.view.adapter.UserActivityListAdapter;
import com.fenletor.android.mezzo.mvp.view.iView.dblist.DBListView;
import com.fenletor.android.mezzo.mvp.view.view.mvp.BaseDBListView;

import moxy.presenter.InjectPresenter;

public class UserActivityListView extends BaseDBListView implements DBListView {
	@InjectPresenter
	UserActivityListPresenter presenter;


	public UserActivityListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean isUseFabAdd() {
		return false;
	}

	@Override
	public CursorRecyclerViewAdapter initAdapter() {
		// The adapter starts with a null cursor, so the list stays empty until a cursor is handed
		// to it.
		return new UserActivityListAdapter(getContext(), null);
	}

	@Override
	protected DividerItemDecoration transformDecorator(DividerItemDecoration decor) {
		// The filter answers false for every row position, and only then does the base class's own
		// transform run on the decoration.
		decor.setDividerDrawFilter((parent, position) -> false);
		return super.transformDecorator(decor);
	}

	@Override
	public BaseDbListPresenter initPresenter() {
		// This field stays null until the generated binder's bind method has run.
		return presenter;
	}
}
