/*
 * Inflates one suggestion row and finds its text view once, so setSuggestion only has to swap the
 * text.
 */
package cn.com.miroro.mobile.item.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.miroro.mobile.R;

public class SuggestionViewHolder {
	private Activity activity;
	private View view;
	private TextView textView;
	
	public SuggestionViewHolder(Activity activity){
		this.activity = activity;
		// Inflated with no parent view; the list attaches it when the row is shown.
		view = LayoutInflater.from(activity).inflate(R.layout.item_search_suggestion, null);
		textView = (TextView)view.findViewById(R.id.item_suggestion_world);
	}
	
	public View getView(){
		return view;
	}
	
	public void setSuggestion(String suggestion){
		textView.setText(suggestion);
	}
}
