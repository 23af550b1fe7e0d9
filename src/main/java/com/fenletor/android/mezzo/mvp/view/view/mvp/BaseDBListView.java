/*
 * Abstract list screen that shows database rows from a Cursor in a RecyclerView, with a progress
 * indicator, an empty-state text and an optional add button. The constructor inflates the layout
 * and wires the button. onPresenterCreated obtains the presenter from the subclass, and setup
 * builds the adapter. Attaching asks the presenter for data, which it delivers through showData
 * and setProgress. The add button and item clicks call the presenter, so it must exist before they
 * fire.
 */
package com.fenletor.android.mezzo.mvp.view.view.mvp;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.fenletor.android.mezzo.R;
import com.fenletor.android.mezzo.databinding.LayoutItemListBinding;
import com.fenletor.android.mezzo.mvp.common.MvpFrameLayout;
import com.fenletor.android.mezzo.mvp.presenter.dblist.BaseDbListPresenter;
import com.fenletor.android.mezzo.mvp.view.adapter.CursorRecyclerViewAdapter;
import com.fenletor.android.mezzo.mvp.view.adapter.DividerItemDecoration;
import com.fenletor.android.mezzo.mvp.view.iView.dblist.DBListView;

public abstract class BaseDBListView extends MvpFrameLayout implements DBListView {

    private CursorRecyclerViewAdapter adapter;
    private BaseDbListPresenter presenter;
    private LayoutItemListBinding dataViewBinding;

    public BaseDBListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        internalInit(context);
    }

    public BaseDBListView(Context context) {
        super(context);
        internalInit(context);
    }

    private void internalInit(Context context) {
        dataViewBinding = LayoutItemListBinding.inflate(LayoutInflater.from(context), this, true);
        // Without the add button it is hidden. With it, bottom padding and clipToPadding false let
        // the last row scroll clear of the button.
        if (!isUseFabAdd()) {
            dataViewBinding.fabAdd.hide();
        } else {
            dataViewBinding.itemList.setClipToPadding(false);
            dataViewBinding.itemList.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.automation_settings_device_list_padding_bottom));
        }
        // The presenter is read at click time, so it is null until onPresenterCreated has run.
        dataViewBinding.fabAdd.setOnClickListener(v -> presenter.onAddClicked());
        onViewBind(dataViewBinding);
    }

    protected void notifyChangeAdapter() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public abstract CursorRecyclerViewAdapter initAdapter();

    public abstract BaseDbListPresenter initPresenter();

    /**
     * setup must be called by the subclass to create the adapter. If initAdapter returns null,
     * showData ignores every cursor.
     */
    public void setup() {
        adapter = initAdapter();
        if (adapter != null) {
            adapter.setHasStableIds(true);
            adapter.addItemClickListener((view, position, item, id) -> presenter.selectedItem(position, item, id));
        }
        dataViewBinding.itemList.setLayoutManager(new LinearLayoutManager(getContext()));
        dataViewBinding.itemList.addItemDecoration(transformDecorator(new DividerItemDecoration(getContext())));
        dataViewBinding.itemList.setAdapter(adapter);
        Integer textId = getEmptyText();
        if (textId != null) {
            dataViewBinding.emptyText.setText(textId);
        }
    }

    @Override
    public void onPresenterCreated() {
        presenter = initPresenter();
        super.onPresenterCreated();
    }

    protected CursorRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setProgress(boolean value) {
        if (value) {
            dataViewBinding.emptyText.setVisibility(GONE);
            dataViewBinding.itemList.setVisibility(GONE);
            dataViewBinding.progress.setVisibility(VISIBLE);
        } else {
            dataViewBinding.progress.setVisibility(GONE);
            dataViewBinding.itemList.setVisibility(VISIBLE);
            // The empty text is visible when there is no adapter or it holds zero items.
            dataViewBinding.emptyText.setVisibility(adapter == null || adapter.getItemCount() == 0 ? VISIBLE : GONE);
        }
    }

    @Override
    public void showData(Cursor rows) {
        if (adapter != null) {
            adapter.swapCursor(rows);
            // The row count decides this. A cursor with 0 rows, or null, shows the empty text,
            // while 3 rows hide it.
            dataViewBinding.emptyText.setVisibility(rows == null || rows.getCount() == 0 ? VISIBLE : GONE);
        }
    }

    @Override
    public void onItemSelected(int position, long id) {

    }

    @Override
    public void onCommonButtonClicked() {

    }

    @Override
    public void onAttached() {
        // This fails if attachment happens before onPresenterCreated has set the presenter.
        presenter.requestLastData();
        super.onAttached();
    }

    @Override
    public void onDetached() {
        // Swapping in a null cursor empties the list and shows the empty text until data is
        // requested again on the next attach.
        showData(null);
        super.onDetached();
    }

    protected Integer getEmptyText() {
        return null;
    }

    protected boolean isUseFabAdd() {
        return true;
    }

    protected void onViewBind(LayoutItemListBinding dataViewBinding) {

    }

    protected DividerItemDecoration transformDecorator(DividerItemDecoration decoration) {
        return decoration;
    }

    @Override
    public void moveToAdd() {

    }
}
