/*
 * A screenshot image with a percentage label whose background is an animated LoadingDrawable,
 * started as soon as the view is inflated. setProgress writes the percentage. At 100 it hides the
 * label and stops the animation, and no later call makes the label visible again.
 */
package com.xd.keywifi.find.view;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xd.halowifi.R;

@SuppressWarnings("deprecation")
public class DownloadProgressView extends RelativeLayout{

	private ImageView imageView;
	private TextView progressText;
	private LoadingDrawable progressDrawable;
	
	public DownloadProgressView(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context){
		LayoutInflater.from(context).inflate(R.layout.halo_imageview, this);
		imageView = (ImageView)this.findViewById(R.id.screen_shot_imageview);
		progressText = (TextView)this.findViewById(R.id.progress_tx);
		progressDrawable = new LoadingDrawable(context.getResources().getColor(R.color.app_orange), 10.0F);
		// setBackground exists only from API 16, so older versions use the deprecated
		// setBackgroundDrawable.
		if(Build.VERSION.SDK_INT > 15){
			progressText.setBackground(progressDrawable);
		}else{
			progressText.setBackgroundDrawable(progressDrawable);
		}
		progressDrawable.start();
	}
	
	public ImageView getImageView(){
		return imageView;
	}
	
	public TextView getProgressTx(){
		return progressText;
	}
	
	public void setProgress(int progress){
		if(progress == 100){
			progressText.setVisibility(View.GONE);
			progressDrawable.stop();
		}
		progressText.setText(progress+"%");
	}
}
