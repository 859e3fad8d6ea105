/*
 * Header for pull-to-refresh. The inner vw_header starts at height 0 and grows through
 * setVisibleHeight, while bottom gravity keeps its content against the lower edge as it grows.
 * setState swaps the arrow and the progress bar and turns the arrow on moves between states 0 and
 * 1.
 */
package com.xd.keywifi.find.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xd.halowifi.R;

/**
 * 实现下拉刷新
 */
public class RefreshHeader extends LinearLayout {

    private final int rotateDuration = 180;

    private LinearLayout headerView;
    private ProgressBar progressBar;
    private TextView hintText;
    private ImageView arrowImage;

    private Animation rotateUp;
    private Animation rotateDown;

    private boolean armed;
    // 0: normal, 1: ready, 2: loading
    private int state = 0;

    public RefreshHeader(Context context) {
        super(context);
        initView(context);
    }


    /**
     * Added at height 0, so the header takes no space until setVisibleHeight enlarges it.
     */
    private void initView(Context context) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, 0);

        headerView = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.vw_header, null);
        addView(headerView, lp);
        setGravity(Gravity.BOTTOM);

        arrowImage = (ImageView) findViewById(R.id.header_arrow);
        hintText = ((TextView) findViewById(R.id.header_hint_text));
        progressBar = ((ProgressBar) findViewById(R.id.header_progressbar));

        // The arrow turns a half turn counterclockwise when ready and back when normal again;
        // fillAfter holds the turned position.
        rotateUp = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setDuration(rotateDuration);
        rotateUp.setFillAfter(true);

        rotateDown = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setDuration(rotateDuration);
        rotateDown.setFillAfter(true);

    }

    /**
     * Reports headerView's laid-out height, which can trail a setVisibleHeight call until the next
     * layout pass.
     */
    public int getVisibleHeight() {
        int height = headerView.getHeight();
        return height;
    }

    /**
     * 设置当前状态
     * 
     * @param state
     */
    public void setState(int state) {
        if (state == this.state && this.armed) {
            this.armed = true;
            return;
        }

        // 显示进度
        if (state == 2) {
            // The animation is cleared before the arrow is hidden, so its kept rotation does not
            // reappear later.
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            arrowImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

        switch (state) {
            case 0:
                // From ready (1) the arrow rotates back down; from loading (2) it was already
                // reset, so any animation is simply cleared.
                if (this.state == 1) {
                    arrowImage.startAnimation(rotateDown);
                }
                if (this.state == 2) {
                    arrowImage.clearAnimation();
                }
                hintText.setText(R.string.header_hint_refresh_normal);
                break;
            case 1:
                // The rotation runs only on entering ready, so repeated calls with 1 do not
                // restart it.
                if (this.state != 1) {
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateUp);
                    hintText.setText(R.string.header_hint_refresh_ready);
                }
                break;
            case 2:
                hintText.setText(R.string.header_hint_refresh_loading);

                break;
        }

        this.state = state;
    }

    /**
     * 设置当前View的高度
     * 
     * @param height
     */
    public void setVisibleHeight(int height) {
        // Negative heights clamp to 0, e.g. -15 becomes 0.
        if (height < 0)
            height = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView
                .getLayoutParams();
        lp.height = height;
        headerView.setLayoutParams(lp);
    }

}
