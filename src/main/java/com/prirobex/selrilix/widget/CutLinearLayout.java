/*
 * Clips its children to a fraction of its width from the left, so changing showRatio reveals or
 * hides content at the right edge.
 */
package com.prirobex.selrilix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import l.r.b.i_2;

// 带有切割效果的LinearLayout
public final class CutLinearLayout extends LinearLayout {

    private float showRatio = 1f;

    public CutLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        i_2.e(canvas, "canvas");

        canvas.save();
        // With width 400 and showRatio 0.5, only x 0 to 200 is drawn; the ratio is not clamped.
        canvas.clipRect(0, 0, getWidth() * showRatio, getHeight());
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    public final float getShowRatio() {
        return this.showRatio;
    }

    public final void setShowRatio(float value) {
        this.showRatio = value;
        invalidate();
    }

}
