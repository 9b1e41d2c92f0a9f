// Stand-in for SpinKit's ThreeBounce (com.github.ybq.android.spinkit.style), not served by any registry: three dots
// in a row that swell one after another. It is animated by its level, which an indeterminate ProgressBar advances.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ThreeBounce extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float scale = 1f;

    public ThreeBounce() {
        paint.setColor(0xFF909BA5);
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidateSelf();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (b.isEmpty()) return;
        float radius = Math.min(b.width() / 6f, b.height() / 2f) * scale;
        float phase = getLevel() / 10000f * 4f; // four bounces per level sweep
        for (int i = 0; i < 3; i++) {
            float swell = (float) Math.abs(Math.sin(Math.PI * (phase - i / 3f)));
            float cx = b.left + b.width() * (2 * i + 1) / 6f;
            canvas.drawCircle(cx, b.exactCenterY(), radius * (0.3f + 0.7f * swell), paint);
        }
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
