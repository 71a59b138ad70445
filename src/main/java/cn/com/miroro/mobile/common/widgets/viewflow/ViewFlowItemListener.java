/*
 * Single-method callback a ViewFlow uses to report a tap, passing the tapped page's adapter
 * position.
 */
package cn.com.miroro.mobile.common.widgets.viewflow;

/**
 * Told when the page on screen is tapped; position is its adapter position.
 */
public interface ViewFlowItemListener {

	void onItemClick(int position);
}
