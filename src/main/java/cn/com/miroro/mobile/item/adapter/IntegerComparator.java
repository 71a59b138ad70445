/*
 * Orders Integers by numeric value, used to sort offer ids in GpExceptionReporter.
 */
package cn.com.miroro.mobile.item.adapter;

import java.util.Comparator;

public class IntegerComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        // Non-Integer arguments throw ClassCastException.
        return compareInts((Integer) o1, (Integer) o2);
    }
    public int compareInts(Integer i, Integer j) {
        return i > j ? 1 : ((i < j) ? -1 : 0);
    }
}
