/*
 * A TextView badge that, once built, takes its target's place in the parent. The target is removed
 * and wrapped with the badge in a new FrameLayout. The frame goes back at the same index with the
 * target's layout params. A target whose parent is not a ViewGroup is left alone, and the badge
 * then stays unattached.
 */
package com.xd.keywifi.find.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A count shown over a corner of its target view. The target is moved into a FrameLayout that
 * holds both, in the target's place.
 */
public class DownloadBadgeView extends TextView {
    private final View target;

    public DownloadBadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setTextColor(0xffffffff);
        setGravity(Gravity.CENTER);
        // The target must already be in its parent when the badge is created, or no wrapping
        // happens.
        ViewParent parent = target.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            group.removeView(target);
            FrameLayout frame = new FrameLayout(context);
            frame.addView(target);
            // The badge is added after the target, so it draws on top of it.
            frame.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
            group.addView(frame, index, params);
        }
    }

    /**
     * 1 top left, 2 top right, 3 bottom left, 4 bottom right.
     */
    public void setBadgePosition(int position) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        // A badge that never joined a frame has no layout params, and the call does nothing.
        if (params == null) {
            return;
        }
        // Example: position 3 gives BOTTOM because 3 is over 2, and LEFT because 3 is odd, so
        // bottom left. Values past 4 still land at the bottom, on the side their parity picks.
        int vertical = position <= 2 ? Gravity.TOP : Gravity.BOTTOM;
        int horizontal = position % 2 == 1 ? Gravity.LEFT : Gravity.RIGHT;
        params.gravity = vertical | horizontal;
        setLayoutParams(params);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
