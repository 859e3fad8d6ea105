/*
 * Wraps each activity layout in a vertical LinearLayout with an optional ActionBarView on top,
 * then installs that wrapper as the real content. onCreate tints the status bar first.
 * setContentView(int) builds the wrapper, creates a SystemBarHelper over the window and hands the
 * wrapper to the View overload of setContentView. Subclasses that set showActionBar to false must
 * do so before calling setContentView(int), since the flag is read only there.
 */
package com.xd.keywifi.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.xd.halowifi.R;
import com.xd.keywifi.util.StatusBarUtils;

public class BaseActivity extends FragmentActivity {
    private FrameLayout contentFrame;
    private WindowManager.LayoutParams actionBarLayoutParams;
    private LayoutInflater inflater;
    private View contentView;
    /**
     * Read only in setContentView(int); false leaves the inflated layout as the wrapper's sole
     * child.
     */
    public boolean showActionBar = true;
    private LinearLayout rootLayout;
    private ActionBarView actionBarView;
    private SystemBarHelper systemBarHelper;

    public ActionBarView getActionBarView() {
        return actionBarView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.common_bg_start);
    }

    @Override
    public void setContentView(int layoutResID) {
        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentFrame = (FrameLayout) findViewById(android.R.id.content);
        if (showActionBar) {
            actionBarView = new ActionBarView(this);
            actionBarLayoutParams = new WindowManager.LayoutParams();
            actionBarLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            actionBarLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            rootLayout.addView(actionBarView, actionBarLayoutParams);
        }
        // Inflating with a null parent drops the layout root's own size params, and the
        // MATCH_PARENT params below take their place, so the content fills the space under the
        // action bar.
        contentView = inflater.inflate(layoutResID, null);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(contentView, contentLayoutParams);

        // The helper adds tint views only for bars it finds translucent, so the shown flags and
        // the white color take effect only in that case.
        systemBarHelper = new SystemBarHelper(this);
        systemBarHelper.setStatusBarShown(true);
        systemBarHelper.setNavBarShown(true);
        systemBarHelper.setStatusBarColor(Color.WHITE);
        // Resolves to the View overload, so this call does not re-enter this method.
        setContentView(rootLayout);
    }
}
