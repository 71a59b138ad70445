/*
 * Base click listener that drops repeated clicks on the same view id within minIntervalMillis,
 * which defaults to 3000 ms. onClick records the time for each view id and forwards accepted
 * clicks to the subclass's onViewClick. clearClickRecord forgets a view, so its next click always
 * passes.
 */
package cn.com.miroro.mobile.common;

import android.view.View;

import cn.com.miroro.mobile.common.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 节流点击事件，又称为防止暴走点击事件，其用于阻止用户在短时间内的连续点击
 */
public abstract class ThrottledClickListener implements View.OnClickListener {
	// 最小点击间隔，在此时间间隔之内的连续点击将被滤掉，事件不被执行
	private long minIntervalMillis = 3000;
	// 保存发生点击事件的视图ID及时间
	private Map<Integer, Long> clickTimes;

	public ThrottledClickListener() {
		clickTimes = new HashMap<Integer, Long>();
	}

	@Override
	@Deprecated
	public final void onClick(View v) {
		// 获取时间及视图ID
		long currentTimeMillis = System.currentTimeMillis();
		int viewId = v.getId();

		if (!clickTimes.containsKey(viewId)) {
			// 保存后执行点击事件
			clickTimes.put(viewId, currentTimeMillis);
			onViewClick(v);
		} else {
			long preClickTimeMillis = clickTimes.get(viewId);
			long interval = currentTimeMillis - preClickTimeMillis;
			// Only accepted clicks update the stored time. A gap of zero or below, as when the
			// clock moves back, passes. Example: after an accepted click at 10000, a click at
			// 12000 (gap 2000) is dropped, and one at 13000 (gap 3000) passes because the check is
			// strictly less-than.
			if (interval < minIntervalMillis && interval > 0) {
				// 过滤点击事件
				Logger.printWarning("截获点击事件");
			} else {
				// 更新时间后执行点击事件
				clickTimes.remove(viewId);
				clickTimes.put(viewId, currentTimeMillis);
				onViewClick(v);
			}
		}
	}
	/**
	 * 清除视图的点击事件记录。
	 * @param view 视图
	 */
	public void clearClickRecord(View view){
		if(null != view){
			final int viewId = view.getId();
			if (clickTimes.containsKey(viewId)) {
				clickTimes.remove(viewId);
			}
		}
	}
	/**
	 * 设置最小点击间隔
	 *
	 * @param minIntervalMillis 毫秒
	 */
	public void setMinIntervalMillis(long minIntervalMillis) {
		this.minIntervalMillis = minIntervalMillis;
	}

	public long getMinIntervalMillis() {
		return this.minIntervalMillis;
	}

	public abstract void onViewClick(View v);
}
