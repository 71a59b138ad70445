/*
 * List adapter that shows suggestion strings, one recycled SuggestionViewHolder per row; a null
 * list shows no rows.
 */
package cn.com.miroro.mobile.item.search;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class SuggestionAdapter extends BaseAdapter {
	private Activity activity;
	private List<String> suggestions;
	
	public SuggestionAdapter(Activity activity, List<String> suggestions){
		this.activity = activity;
		this.suggestions = suggestions;
	}
	
	@Override
	public int getCount() {
		return suggestions == null ? 0 : suggestions.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position rather than the suggestion string.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SuggestionViewHolder holder;
		// A holder is inflated only for a fresh row; a recycled view brings its holder back
		// through the tag.
		if(convertView == null){
			holder = new SuggestionViewHolder(activity);
			convertView = holder.getView();
			convertView.setTag(holder);
		}else{
			holder = (SuggestionViewHolder)convertView.getTag();
		}
		
		holder.setSuggestion(suggestions.get(position));
		return convertView;
	}

}
