// Stand-in for UltimateBarX (com.zackratos.ultimatebarx), not served by any registry: a small builder that sets
// the window's status bar colour and light (dark-icon) flag and whether the content view fits below the bar.
// statusBar() lets the content draw behind the bar; statusBarOnly() colours the bar only.
package com.zackratos.ultimatebarx.ultimatebarx.java;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Each Builder starts from the window's current status bar colour, with fitWindow on and light
 * off. apply sets or clears the light-icon flag on every call, and sets fitsSystemWindows on the
 * content's first child, so fitWindow only takes effect after setContentView.
 */
public final class UltimateBarX {
    private UltimateBarX() {
    }

    public static Builder statusBar(Activity activity) {
        return new Builder(activity, false);
    }

    public static Builder statusBarOnly(Activity activity) {
        return new Builder(activity, true);
    }

    public static final class Builder {
        private final Activity activity;
        private final boolean only;
        private int color;
        private boolean fitWindow = true;
        private boolean light;

        Builder(Activity activity, boolean only) {
            this.activity = activity;
            this.only = only;
            this.color = activity.getWindow().getStatusBarColor();
        }

        public Builder transparent() {
            color = Color.TRANSPARENT;
            return this;
        }

        public Builder fitWindow(boolean fit) {
            fitWindow = fit;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder light(boolean light) {
            this.light = light;
            return this;
        }

        @SuppressWarnings("deprecation")
        public void apply() {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (!only) flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (content != null && content.getChildCount() > 0) {
                View root = content.getChildAt(0);
                root.setFitsSystemWindows(fitWindow);
                root.requestApplyInsets();
            }
        }
    }
}
