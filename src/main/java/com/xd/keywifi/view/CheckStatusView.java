/*
 * Compound view inflating one layout with a check image and a loading image; showChecked switches
 * it from the loading state to a selected check.
 */
package com.xd.keywifi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xd.halowifi.R;

public class CheckStatusView extends RelativeLayout {


    private ImageView checkButton;

    private ImageView loadingIcon;

    public CheckStatusView(Context context) {
        // Passing null attributes matches the two-argument constructor, so both paths run the same
        // initView.
        super(context, null);
        initView(context);
    }

    public CheckStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        View.inflate(context, R.layout.widget_check_status, this);
        checkButton = (ImageView) this.findViewById(R.id.btn_check);
        loadingIcon = (ImageView) this.findViewById(R.id.iv_loading);
    }

    /**
     * Shows the check, removes the loading icon with GONE, and sets the selected state that the
     * check's state-dependent drawable can react to.
     */
    public void showChecked(){
        checkButton.setVisibility(VISIBLE);
        loadingIcon.setVisibility(GONE);
        checkButton.setSelected(true);
        invalidate();
    }



}
