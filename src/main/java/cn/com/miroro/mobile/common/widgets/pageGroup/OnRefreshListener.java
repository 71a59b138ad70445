package cn.com.miroro.mobile.common.widgets.pageGroup;

/**
 * Declares no methods; AutoListView only stores the instance it is given.
 */
public interface OnRefreshListener {
}
