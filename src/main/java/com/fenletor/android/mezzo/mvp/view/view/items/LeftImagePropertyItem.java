package com.fenletor.android.mezzo.mvp.view.view.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenletor.android.mezzo.R;

/**
 * A property row with its icon on the left (left_image) and a container at its right end that
 * subclasses fill with their own control.
 */
public class LeftImagePropertyItem extends SimplePropertyItem {

    private final FrameLayout rightView;

    public LeftImagePropertyItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LeftImagePropertyItem);
        int image = a.getResourceId(R.styleable.LeftImagePropertyItem_left_image, 0);
        a.recycle();
        if (image != 0) {
            setIconView(image);
        }
        rightView = new FrameLayout(context);
        addView(rightView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public ViewGroup getRightView() {
        return rightView;
    }
}
