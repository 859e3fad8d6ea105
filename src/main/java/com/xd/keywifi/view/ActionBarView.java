/*
 * Custom action bar that inflates a shell layout, stays hidden, and swaps in one of several title
 * layouts when setNavigationMode is called. setNavigationMode empties the container, inflates the
 * layout for the mode, resolves the child views again through findViews and then shows the bar.
 * The setters and getters for title, icon, buttons and badge therefore depend on a prior
 * setNavigationMode call, since until then those fields are null. Each setter shows or hides one
 * child view depending on its listener or resource argument. onLayout gives every direct child the
 * full bar area.
 */
package com.xd.keywifi.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xd.common.util.LogUtils;
import com.xd.halowifi.R;
import com.xd.keywifi.find.view.DownloadBadgeView;

public class ActionBarView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    /** 导航栏容器，当场景切换时需要更换里面的控件 */
    private ViewGroup container;
    private ImageView titleIcon;
    private TextView titleText;
    private TextView subTitleText;
    private ImageButton moreButton;
    private Button moreTextButton;
    private DownloadBadgeView downloadBadge;
    private ImageButton actionButton;
    private LinearLayout titleArea;
    private LinearLayout actionArea;
    private LayoutInflater inflater;
    /**
     * Stays -1 until setNavigationMode runs; getNavigationMode returns it unchanged.
     */
    private int navigationMode = -1;
    /**
     * Modes other than 2, 3, 4 and 18 leave this as it was, so the previous title view is added to
     * the container again.
     */
    private View titleView;

    public   ActionBarView(Context context){
        super(context);
        this.context = context;
        initView();
    }
    public ActionBarView(Context context, AttributeSet attrs){
        super(context,attrs);
        this.context = context;
        initView();
    }

    private void initView(){
        inflater = LayoutInflater.from(context);
        // Passing this as root attaches the inflated views directly as children of the bar.
        inflater.inflate(R.layout.actionbar_custom_view, this);
        container = (ViewGroup)this.findViewById(R.id.iab_view);
        // Hidden until a navigation mode is set.
        setVisibility(GONE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child gets the bar's whole area, in the bar's own coordinates, so the
        // RelativeLayout child rules are not applied.
        int childCount = getChildCount();
        for(int i= 0; i < childCount; i++ ){
            View childView = getChildAt(i);
            // Example: a bar laid out with l=10, r=730, t=0, b=96 gives each child the rectangle
            // 0,0 to 720,96.
            childView.layout(0, 0, r - l, b - t);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Lookups go through the whole bar, so they find the views of whichever title layout is
     * currently in the container; an id missing from that layout leaves its field null. A new
     * badge is made on each call, bound to the current more button and hidden.
     */
    private void findViews(){
        titleArea = (LinearLayout)this.findViewById(R.id.actionbar_title_area);
        actionArea = (LinearLayout)this.findViewById(R.id.actionbar_action_area);
        titleIcon = (ImageView)this.findViewById(R.id.iv_title);
        titleText = (TextView)this.findViewById(R.id.tv_title);
        subTitleText = (TextView)this.findViewById(R.id.tv_sub_title);
        actionButton = (ImageButton)this.findViewById(R.id.ib_action);

        moreButton = (ImageButton)this.findViewById(R.id.ib_more);// 更多按钮
        downloadBadge = new DownloadBadgeView(context, moreButton);// 下载数

        downloadBadge.setBackgroundResource(R.drawable.down_count_hint);
        downloadBadge.setBadgePosition(2);
        downloadBadge.setTextSize(11);
        downloadBadge.hide();

        moreTextButton = (Button)this.findViewById(R.id.ib_more_btn);//更多 文字按钮
    }

    /**
     * Only GONE, INVISIBLE and VISIBLE are applied; any other value is logged and the visibility
     * is left alone. The animation flag only turns on the animation cache before the change.
     */
    public void setBarVisibility(int visible, boolean animation){
        LogUtils.i("IcloudActionBar", "visible = " + visible);
        if(visible == GONE || visible == INVISIBLE){
            if(animation){
                setAnimationCacheEnabled(animation);
            }
            this.setVisibility(visible);
        }else if(visible == VISIBLE) {
            if(animation){
                setAnimationCacheEnabled(animation);
            }
            this.setVisibility(visible);
        }else{
            LogUtils.e("IcloudActionBar", "Error param. visible = " + visible);
        }
    }

    /**
     * A null listener or a drawable of -1 hides the button with INVISIBLE, so it keeps its space
     * in the layout.
     */
    public void setActionButton(OnClickListener listener, int drawable){
        if(actionButton == null){
            LogUtils.e("ActionBar", "ActionButton not exist");
        }
        if(listener == null || drawable == -1){
            actionButton.setVisibility(INVISIBLE);
        }else{
            actionButton.setVisibility(VISIBLE);
            actionButton.setImageResource(drawable);
            actionButton.setOnClickListener(listener);
        }
    }

    /**
     * A null listener hides the more button with INVISIBLE; otherwise it is shown with the given
     * listener.
     */
    public void setMoreButton(OnClickListener listener){
        if(moreButton == null){
            LogUtils.e("ActionBar", "ActionButton not exist");
        }
        if(listener == null ){
            moreButton.setVisibility(INVISIBLE);
        }else{
            moreButton.setVisibility(VISIBLE);
            moreButton.setOnClickListener(listener);
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Here any id of zero or below hides the button, unlike the -1 check in setActionButton.
     */
    public void setActionButtonDrawable(int resId){
        if(actionButton == null){
            LogUtils.e("ActionBar", "ActionButton not exist");
        }
        if(resId <= 0 ){
            actionButton.setVisibility(INVISIBLE);
        } else{
            actionButton.setVisibility(VISIBLE);
            actionButton.setImageResource(resId);
        }
    }

    /** 设置下载数目 */
    public void setDownloadCount(int num) {
        // For example, num 3 shows the badge with the text "3"; zero or a negative count hides it.
        if (num > 0) {
            downloadBadge.show();
            downloadBadge.setText(num + "");
        } else {
            downloadBadge.hide();
        }
    }

    public void setMoreButtonWithText(OnClickListener listener, int drawable){
        if(moreButton == null){
            LogUtils.e("ActionBar", "ActionButton not exist");
        }
        // If the current layout has a text button, the drawable argument is used as a string
        // resource id for its label; otherwise it is used as an image on the image more button.
        if(moreTextButton != null){
            if (listener == null || drawable == -1) {
                moreTextButton.setVisibility(INVISIBLE);
            } else {
                moreTextButton.setVisibility(VISIBLE);
                moreTextButton.setText(drawable);
                moreTextButton.setOnClickListener(listener);
            }
        }
        else {
            if (listener == null || drawable == -1) {
                moreButton.setVisibility(INVISIBLE);
            } else {
                moreButton.setVisibility(VISIBLE);
                moreButton.setImageResource(drawable);
                moreButton.setOnClickListener(listener);
            }
        }
    }

    /**
     * 根据导航模式更换导航栏中控件
     *
     * @param   navigationMode  导航模式
     * */
    public void setNavigationMode(int navigationMode) {
        // Clearing first keeps just one title view in the container per mode change.
        container.removeAllViews();
        this.navigationMode = navigationMode;
        switch (navigationMode) {
            // Modes 2 and 4 share the same title layout.
            case 2:
            case 4:
                titleView = inflate(context, R.layout.actionbar_title_view, null);
                break;
            case 3:
                titleView = inflate(context, R.layout.actionbar_as_up_title_view, null);
                break;
            case 18:
                titleView = inflate(context, R.layout.actionbar_middle_title_up_view, null);
                break;
            default:
                break;
        }
        container.addView(titleView);
        // Must follow addView, because the view ids are resolved inside the layout just added.
        findViews();
        // Undoes the GONE set in initView.
        setVisibility(VISIBLE);
    }

    /**
     * Returns views from the title layout last chosen; null before setNavigationMode.
     */
    public LinearLayout getActionArea(){
        return actionArea;
    }

    public ImageButton getActionButton(){
        return actionButton;
    }

    public ImageButton getMoreButton(){
        return moreButton;
    }

    public int getNavigationMode(){
        return navigationMode;
    }

    public LinearLayout getTitleArea(){
        return titleArea;
    }

    /**
     * An empty or null subtitle uses GONE, so it takes no space; setTitle instead uses INVISIBLE
     * and keeps the title's space.
     */
    public void setSubTitle(CharSequence title){
        if(!TextUtils.isEmpty(title)){
            subTitleText.setText(title);
            subTitleText.setVisibility(VISIBLE);
        }else{
            subTitleText.setVisibility(GONE);
        }
    }

    public void setTitle(CharSequence title){
        if(titleArea == null){
            LogUtils.e("ActionBar", "AsUpButton not exist");
        }
        if(!TextUtils.isEmpty(title)){
            titleText.setVisibility(VISIBLE);
            titleText.setText(title);
        }else{
            titleText.setVisibility(INVISIBLE);
        }
    }

    /**
     * A drawable of -1 hides the icon with INVISIBLE; any other value is set as its image.
     */
    public void setTitleIcon(int drawable){
        if(titleIcon == null){
            LogUtils.e("ActionBar", "ActionButton not exist");
        }
        if(drawable != -1){
            titleIcon.setVisibility(VISIBLE);
            titleIcon.setImageResource(drawable);
        }
        else{
            titleIcon.setVisibility(INVISIBLE);
        }
    }
}
