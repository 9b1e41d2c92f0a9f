// Stand-in for BubbleView's BubbleTextView (com.github.library.bubbleview), not served by any registry: a TextView
// (usable from XML) drawn on a plain rounded bubble unless the layout gives it its own background.
package com.github.library.bubbleview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class BubbleTextView extends TextView {
    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getBackground() == null) {
            GradientDrawable bubble = new GradientDrawable();
            bubble.setColor(0xFFE8F0FE);
            bubble.setCornerRadius(12 * context.getResources().getDisplayMetrics().density);
            setBackground(bubble);
        }
    }
}
