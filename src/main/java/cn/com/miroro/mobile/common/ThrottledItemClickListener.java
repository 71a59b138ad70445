/*
 * Item-click listener that throttles by list position rather than view id. A repeated click on the
 * same position within minIntervalMillis (fixed at 3000 ms, with no setter) is logged and dropped.
 * Otherwise the time is recorded and onItemClickThrottled runs.
 */
package cn.com.miroro.mobile.common;

import android.view.View;
import android.widget.AdapterView;

import cn.com.miroro.mobile.common.log.Logger;

import java.util.HashMap;
import java.util.Map;

public abstract class ThrottledItemClickListener implements AdapterView.OnItemClickListener {
	private long minIntervalMillis = 3000;
	private Map<Integer, Long> clickTimes;
	
	public ThrottledItemClickListener() {
		clickTimes = new HashMap<Integer, Long>();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// 获取时间
		long currentTimeMillis = System.currentTimeMillis();
		
		if (!clickTimes.containsKey(position)) {
			clickTimes.put(position, currentTimeMillis);
			onItemClickThrottled(parent, view, position, id);
		} else {
			long preClickTimeMillis = clickTimes.get(position);
			long interval = currentTimeMillis - preClickTimeMillis;

			// A gap of zero or below passes, and only accepted clicks update the stored time.
			if (interval < minIntervalMillis && interval > 0) {
				// 过滤点击事件
				Logger.printWarning("截获点击事件");
			} else {
				// 更新时间后执行点击事件
				clickTimes.remove(position);
				clickTimes.put(position, currentTimeMillis);
			    onItemClickThrottled(parent, view, position, id);
			}
		}
	}
	 
    public abstract void onItemClickThrottled(AdapterView<?> parent, View view, int position, long id);
}
