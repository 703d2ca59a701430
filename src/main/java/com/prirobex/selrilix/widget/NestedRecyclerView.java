/*
 * Lets a vertically scrollable view nested inside this RecyclerView keep a vertical drag instead
 * of having the list intercept it.
 */
package com.prirobex.selrilix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import l.r.b.i_2;

public final class NestedRecyclerView extends RecyclerView {

    public float lastX;
    public float lastY;

    public NestedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        i_2.e(e, "e");

        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Only a mostly vertical move is checked. When a child under the finger can still
            // scroll, returning false leaves the gesture with it and skips updating lastX and
            // lastY.
            if (Math.abs(e.getY() - lastY) > Math.abs(e.getX() - lastX)) {
                final int deltaY = (int) (e.getY() - lastY);
                if (canChildScroll(this, false, deltaY, (int) e.getX(), (int) e.getY())) {
                    return false;
                }
            }
        }

        lastX = e.getX();
        lastY = e.getY();
        return super.onInterceptTouchEvent(e);
    }

    // returns true if a visible descendant under (x, y) can still scroll vertically against delta
    public final boolean canChildScroll(
        View target,
        boolean fromChild,
        int delta,
        int x,
        int y
    ) {
        if (target instanceof ViewGroup) {
            final int xOffset = target.getScrollX();
            final int yOffset = target.getScrollY();

            final ViewGroup group = (ViewGroup) target;
            // Children are walked from the last index, the one drawn on top. The hit point is
            // shifted by this view's scroll offset and then into the child's own coordinates
            // before recursing.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    if (x + xOffset >= child.getLeft()
                        && x + xOffset < child.getRight()
                        && y + yOffset >= child.getTop()
                        && y + yOffset < child.getBottom()) {
                        if (canChildScroll(child, true, delta, x + xOffset - child.getLeft(), y + yOffset - child.getTop())) {
                            return true;
                        }
                    }
                }
            }
        }

        // The top-level call passes fromChild false, so only descendants are tested. A finger
        // moving down gives a positive delta, which is checked as canScrollVertically(-delta):
        // whether the child can scroll toward its top.
        return (fromChild && target.canScrollVertically(-delta));
    }

}
