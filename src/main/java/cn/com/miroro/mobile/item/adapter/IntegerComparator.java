package cn.com.miroro.mobile.item.adapter;

import java.util.Comparator;

/**
 * Sorts Integer values ascending. Other argument types throw ClassCastException.
 */
public class IntegerComparator implements Comparator {
    @Override
    public int compare(Object arg0, Object arg1) {
        return compareInts((Integer) arg0, (Integer) arg1);
    }
    public int compareInts(Integer i, Integer j) {
        return i > j ? 1 : ((i < j) ? -1 : 0);
    }
}
