/*
 * Posts itself again on the flow's handler on each run, so one post from startAutoFlow keeps it
 * going until autoFlow is cleared or its callbacks are removed.
 */
package cn.com.miroro.mobile.common.widgets.viewflow;

/**
 * Moves the flow one page on and comes back after the time span, while the automatic flow is on.
 */
class AutoFlowRunnable implements Runnable {

	final ViewFlow viewFlow;

	AutoFlowRunnable(ViewFlow viewFlow) {
		this.viewFlow = viewFlow;
	}

	@Override
	public void run() {
		if (viewFlow.autoFlow) {
			viewFlow.showNextPage();
			viewFlow.handler.postDelayed(this, viewFlow.timeSpan);
		}
	}
}
