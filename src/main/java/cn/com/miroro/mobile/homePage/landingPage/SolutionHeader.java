/*
 * Builds the list header once and fills it after the load. The image is loaded from the fixed
 * image host with its path tokens replaced by the configured segment, and a line of title text is
 * shown beneath it.
 */
package cn.com.miroro.mobile.homePage.landingPage;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.WalmartConfig;
import cn.com.miroro.mobile.common.widgets.AutoScaleImageView;

public class SolutionHeader {

	private Activity activity;
	private TextView instructionsView;
	private AutoScaleImageView imageView;
	private View view;

	public SolutionHeader(Activity activity) {
		this.activity = activity;
		// Inflated without a parent; ListView.addHeaderView attaches it to the list.
		view = LayoutInflater.from(activity).inflate(R.layout.solution_header, null);
		imageView = (AutoScaleImageView) view.findViewById(R.id.solution_tital_imageview);
		instructionsView = (TextView)view.findViewById(R.id.solution_instructions_textview);
	}
	
	public void bind(String uri, String title){
		String total = uri.replace("ios4-6", WalmartConfig.getInstance(activity).getHomeImageUrl())
				.replace("ios6plus", WalmartConfig.getInstance(activity).getHomeImageUrl());
		CommonUtils.displayImageClearing("http://mobile.shop.example/image/" + total, imageView);
		
		// A null or empty title shows the default "主题" text.
		String intro = TextUtils.isEmpty(title) ? "主题" : title;
		instructionsView.setText(intro);
	}
	
	public View getView(){
		return view;
	}
}
