/*
 * ScrollView without fading edges that intercepts a touch only when the ScrollView itself would
 * and the gesture detector also reports the event handled.
 */
package com.xd.keywifi.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView{

    private GestureDetector gestureDetector = new GestureDetector(new SwipeGestureListener(this));

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so the detector sees only events the ScrollView already wants to
        // take.
        return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
    }
}
