package com.fenletor.android.mezzo.mvp.view.view.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.fenletor.android.mezzo.R;

/**
 * A property row with an image at its right end (right_image); the image view exists once
 * initRightIconView has run, which the constructor does when right_image is set.
 */
public class ImagePropertyItem extends SimplePropertyItem {

    @Nullable
    protected ImageView rightIconView;

    public ImagePropertyItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RightImagePropertyItem);
        int image = a.getResourceId(R.styleable.RightImagePropertyItem_right_image, 0);
        a.recycle();
        if (image != 0) {
            initRightIconView();
            rightIconView.setImageResource(image);
        }
    }

    @Nullable
    public ImageView getRightIconView() {
        return rightIconView;
    }

    protected void initRightIconView() {
        if (rightIconView == null) {
            rightIconView = new ImageView(getContext());
            addView(rightIconView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
