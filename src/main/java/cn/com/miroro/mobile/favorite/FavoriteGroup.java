/*
 * Holds one favorite group: a fixed id and editability, a mutable name and item list, and
 * view-state flags that the list listeners flip and the row binding reads.
 */
package cn.com.miroro.mobile.favorite;

import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;

import java.util.ArrayList;
import java.util.List;

public class FavoriteGroup {
	final transient FavoriteModel model; // Owner
	public boolean renaming;
	public boolean editing;
	public boolean selected;
	public final String groupId;
	public String name;
	public List<ItemAttributeEntity> items;
	public final boolean editable;
	
	public FavoriteGroup(FavoriteModel model, String groupId, String name, boolean editable) {
		this.model = model;
		renaming = false;
		editing = false;
		selected = false;
		this.groupId = groupId;
		this.name = name;
		// Starts as an empty list rather than null.
		this.items = new ArrayList<ItemAttributeEntity>();
		this.editable = editable;
	}
}
