// Stand-in for SpinKit's SpinKitView (com.github.ybq.android.spinkit), not served by any registry: an indeterminate
// ProgressBar (usable from XML) whose spinner is a ThreeBounce unless another drawable is set.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.style.ThreeBounce;

public class SpinKitView extends ProgressBar {
    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpinKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
        // Ignores the SpinKit_Style attribute, which SpinKit itself honours.
        setIndeterminateDrawable(new ThreeBounce());
    }
}
