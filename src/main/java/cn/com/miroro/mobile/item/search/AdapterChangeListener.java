/*
 * ActionListener that redraws its owning ItemAttributeAdapter; the adapter hands one instance to
 * every cell it binds.
 */
package cn.com.miroro.mobile.item.search;

import cn.com.miroro.mobile.common.ActionListener;

class AdapterChangeListener implements ActionListener{
	final ItemAttributeAdapter owner;
	AdapterChangeListener(ItemAttributeAdapter owner){
		this.owner = owner;
	}
	@Override
	public void onAction() {
		owner.notifyDataSetChanged();
	}
}
