/*
 * Opens the activity's zoom image preview whenever a gallery item is tapped, and the preview
 * starts at the gallery's current selection.
 */
package cn.com.miroro.mobile.item.itemDetail;

import cn.com.miroro.mobile.common.widgets.viewflow.ViewFlowItemListener;

/*package*/ class ViewFlowItemClickHandler implements
		ViewFlowItemListener {
	final ItemDetailActivity activity;

	/*package*/ ViewFlowItemClickHandler(ItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int position) {
		activity.showImagePreview();
	}
}
