/*
 * Serializable contract exposing two typed item lists, detailed and plain.
 */
package cn.com.miroro.mobile.item.search;

import java.io.Serializable;
import java.util.List;

public interface ResponseDataPartModel<T> extends Serializable {
	List<T> getDetailedItems();

	List<T> getItems();
}
