package com.ralrenix.equalize;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of vertical bars standing on the bottom edge. animateBars sets them rising and falling,
 * one cycle every animationDuration ms, until stopBars lets them rest low.
 */
public class EqualizerView extends View {
    private static final int GAP = 2;
    private static final int FRAME_MS = 40;
    private static final float RESTING = 0.1f;

    private final Paint paint = new Paint();
    private int barCount = 1;
    private int barWidth = 10;
    private int animationDuration = 1000;
    private boolean animating;
    private long animationStart;

    // Redraws the bars at each frame while they move.
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public EqualizerView(Context context) {
        this(context, null);
    }

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF1E88E5);
    }

    public void setBarCount(int barCount) {
        this.barCount = barCount;
        invalidate();
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
        invalidate();
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void animateBars() {
        if (!animating) {
            animating = true;
            animationStart = SystemClock.uptimeMillis();
            frame.run();
        }
    }

    public void stopBars() {
        animating = false;
        removeCallbacks(frame);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        float phase = (SystemClock.uptimeMillis() - animationStart) % animationDuration / (float) animationDuration;
        for (int i = 0; i < barCount; i++) {
            // Each bar has its own speed and offset, so the heights keep changing against each other.
            float level = RESTING;
            if (animating) {
                level = 0.55f + 0.45f * (float) Math.sin(2 * Math.PI * phase * (1 + i % 4) + i);
            }
            float left = i * (barWidth + GAP);
            canvas.drawRect(left, height * (1 - level), left + barWidth, height, paint);
        }
    }
}
