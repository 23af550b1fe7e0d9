package com.fenletor.android.mezzo.mvp.view.view.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenletor.android.mezzo.R;
import com.fenletor.android.mezzo.mvp.view.view.Utf8LengthEditText;

/**
 * One row of a property list: an optional icon, an optional title and a text, one line cut with an
 * ellipsis until setHeightDynamic lets it wrap. With is_edit the text is an edit field whose
 * changes go to editFieldChangedCallback.
 */
public class SimplePropertyItem extends LinearLayout {

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView textView;
    private SimplePropertyItemEditFieldCallback editFieldChangedCallback;

    public SimplePropertyItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimplePropertyItem);
        boolean isEdit = a.getBoolean(R.styleable.SimplePropertyItem_is_edit, false);
        int image = a.getResourceId(R.styleable.SimplePropertyItem_main_image, 0);
        CharSequence title = a.getText(R.styleable.SimplePropertyItem_item_title);
        CharSequence text = a.getText(R.styleable.SimplePropertyItem_item_text);
        a.recycle();

        iconView = new ImageView(context);
        iconView.setPadding(0, 0, padding, 0);
        addView(iconView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setIconView(image);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        addView(texts, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setVisibility(title == null ? GONE : VISIBLE);
        texts.addView(titleView);
        textView = isEdit ? new Utf8LengthEditText(context) : new TextView(context);
        textView.setSingleLine(true);
        textView.setEllipsize(isEdit ? null : TextUtils.TruncateAt.END);
        textView.setText(text);
        texts.addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (isEdit) {
            textView.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
                @Override public void afterTextChanged(Editable s) {
                    if (editFieldChangedCallback != null) editFieldChangedCallback.onTextChanged(s.toString());
                }
            });
        }
    }

    /** An unchanged text is not set again, so an edit field keeps its cursor. */
    public void setText(CharSequence text) {
        if (TextUtils.equals(textView.getText(), text)) return;
        textView.setText(text);
    }

    /** Shows the title above the text; null hides it. */
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(title == null ? GONE : VISIBLE);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public CharSequence getText() {
        return textView.getText();
    }

    /** The edit field of an item made with is_edit; any other item throws ClassCastException. */
    public Utf8LengthEditText getEditTextView() {
        return (Utf8LengthEditText) textView;
    }

    public String getEditText() {
        return textView.getText().toString();
    }

    public void setLines(int lines) {
        textView.setSingleLine(lines == 1);
        textView.setLines(lines);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /** Shows the drawable on the left; 0 hides the icon. */
    public void setIconView(int drawableRes) {
        iconView.setVisibility(drawableRes == 0 ? GONE : VISIBLE);
        if (drawableRes != 0) iconView.setImageResource(drawableRes);
    }

    public SimplePropertyItemEditFieldCallback getEditFieldChangedCallback() {
        return editFieldChangedCallback;
    }

    public void setEditFieldChangedCallback(SimplePropertyItemEditFieldCallback callback) {
        editFieldChangedCallback = callback;
    }

    /** The text wraps on as many lines as it needs and the item grows with it. */
    public void setHeightDynamic() {
        textView.setSingleLine(false);
        textView.setMaxLines(Integer.MAX_VALUE);
        textView.setEllipsize(null);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textView.setEnabled(enabled);
    }
}
