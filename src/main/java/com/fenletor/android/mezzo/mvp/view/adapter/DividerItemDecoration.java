/*
 * Both getItemOffsets and onDraw decide through drawsUnder, so the space and the line stay in
 * step. getItemOffsets reserves a gap under each chosen row equal to the divider's height, and
 * onDraw paints the divider into that gap.
 */
package com.fenletor.android.mezzo.mvp.view.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the theme's list divider under each row of a vertical list; a filter picks the rows.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public interface DividerDrawFilter {
        boolean shouldDraw(RecyclerView parent, int position);
    }

    private final Drawable divider;
    /**
     * The default filter accepts every row.
     */
    private DividerDrawFilter dividerDrawFilter = (parent, position) -> true;

    public DividerItemDecoration(Context context) {
        // Reads android:listDivider from the context's theme. If the theme sets none, divider is
        // null and no row gets space or a line.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    public void setDividerDrawFilter(DividerDrawFilter filter) {
        dividerDrawFilter = filter;
    }

    private boolean drawsUnder(View child, RecyclerView parent) {
        // A child with no adapter position, such as one being removed, gets neither space nor
        // divider.
        int position = parent.getChildAdapterPosition(child);
        return divider != null && position != RecyclerView.NO_POSITION && dividerDrawFilter.shouldDraw(parent, position);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, drawsUnder(view, parent) ? divider.getIntrinsicHeight() : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The divider spans the list's width inside its horizontal padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!drawsUnder(child, parent)) {
                continue;
            }
            // Starts below the child's bottom margin, where getItemOffsets left its gap.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }
}
