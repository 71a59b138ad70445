/*
 * Holds one node of the category menu tree: an id, a display name, an image URI and child nodes.
 * It is Serializable so it can travel in Intent extras, and a null child list marks a leaf.
 */
package cn.com.miroro.mobile.item.category.menu;

import android.content.Context;

import java.io.Serializable;
import java.util.List;

public class MenuEntity implements Serializable {

	private String categoryId;
	private String imageUri;
	private String name;
	private List<MenuEntity> list;

	public MenuEntity(String categoryId, String name, String imageUri, List<MenuEntity> list) {
		this.categoryId = categoryId;
		this.name = name;
		this.imageUri = imageUri;
		this.list = list;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getName() {
		return name;
	}

	public String getImageUri(Context c) {
		return imageUri;
	}

	public List<MenuEntity> getList() {
		return list;
	}

}
