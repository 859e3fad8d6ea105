/*
 * LinearLayout that inflates R.layout.tab_bar_view into itself when constructed and tells an
 * optional BarDrawObserver each time its children have been drawn. setWillNotDraw(false) keeps
 * this layout's draw pass running; dispatchDraw draws the children first and only then calls
 * onBarDraw, so the observer runs after the frame's content is down. With no observer set, drawing
 * proceeds unchanged.
 */
package com.xd.keywifi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.xd.halowifi.R;

public class TabBarView extends LinearLayout {
    private BarDrawObserver barDrawObserver;

    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setWillNotDraw(false);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.tab_bar_view, this);
    }

    private void afterInflate() {

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (barDrawObserver != null) {
            barDrawObserver.onBarDraw();
        }
    }

    public BarDrawObserver getBarDrawObserver() {
        return barDrawObserver;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        afterInflate();
    }

    public void setBarDrawObserver(BarDrawObserver barDrawObserver) {
        this.barDrawObserver = barDrawObserver;
    }
}
