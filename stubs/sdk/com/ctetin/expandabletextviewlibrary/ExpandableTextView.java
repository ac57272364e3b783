package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the unpublished ExpandableTextView (com.ctetin.expandabletextviewlibrary): shows
 * the content cut to a few lines ending in "... 展开" when it is longer; a tap shows it whole,
 * ending in " 收起", and another tap cuts it again.
 */
public class ExpandableTextView extends TextView {
    private static final int COLLAPSED_LINES = 2;
    private static final String EXPAND = "... 展开";
    private static final String COLLAPSE = " 收起";

    private String content = "";
    private boolean expanded;
    private int textWidth;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(v -> {
            expanded = !expanded;
            show();
        });
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
        expanded = false;
        show();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft()
                - getCompoundPaddingRight();
        boolean known = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        if (known && width != textWidth) {
            textWidth = width;
            show();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void show() {
        int width = textWidth;
        if (width <= 0) {
            // not measured yet: the whole text for now, cut once the width is known
            setText(content);
            return;
        }
        Layout whole = layout(content, width);
        if (whole.getLineCount() <= COLLAPSED_LINES) {
            setText(content);
        } else if (expanded) {
            setText(withToggle(content, COLLAPSE));
        } else {
            int end = whole.getLineEnd(COLLAPSED_LINES - 1);
            while (end > 0 && layout(content.substring(0, end) + EXPAND, width).getLineCount()
                    > COLLAPSED_LINES) {
                end--;
            }
            setText(withToggle(content.substring(0, end), EXPAND));
        }
    }

    private Layout layout(String text, int width) {
        return StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), width).build();
    }

    private static CharSequence withToggle(String text, String toggle) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text).append(toggle);
        builder.setSpan(new ForegroundColorSpan(Color.rgb(0x4A, 0x90, 0xE2)), text.length(),
                builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
