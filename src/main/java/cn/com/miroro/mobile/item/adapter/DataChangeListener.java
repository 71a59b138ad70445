package cn.com.miroro.mobile.item.adapter;

/**
 * <ul>
 * <p>
 * 数据变化监听非JS异步过程
 * </p>
 * </ul>
 * <p>
 */
public interface DataChangeListener {
    /**
     * Called at the start of each adapter notifyDataSetChanged, before the rows rebuild.
     */
    public void onDataChanged();
}
