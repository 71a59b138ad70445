/*
 * When the zoom preview closes, moves the gallery to the image last shown there while keeping the
 * count-times-1000 offset, so with 4 images and preview page 2 the selection becomes 4002.
 */
package cn.com.miroro.mobile.item.itemDetail;

import android.content.DialogInterface;

/*package*/ class ViewFlowDismissListener implements
		DialogInterface.OnDismissListener {
		final ItemDetailActivity activity;

		ViewFlowDismissListener(ItemDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
				activity.viewFlow.setSelection(activity.imageUris.size() * 1000
						+ activity.imagePreviewDialog.getImagePager().getCurrentItem());
		}
	}
