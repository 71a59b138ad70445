/*
 * Serializable container of five per-star counts behind read-only getters; nothing in the class
 * changes them after construction.
 */
package cn.com.miroro.mobile.item.itemDetail.review;

import java.io.Serializable;

/**
 * Review counts of an item per star: rating1 holds the one-star reviews, rating5 the five-star
 * ones. A new instance counts zero of each.
 */
public class ItemDetailRatingEntity implements Serializable {

    /**
     * Kept fixed so serialized instances stay compatible as long as the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    private int rating1;
    private int rating2;
    private int rating3;
    private int rating4;
    private int rating5;

    public ItemDetailRatingEntity() {
    }

    public int getRating1() {
        return rating1;
    }

    public int getRating2() {
        return rating2;
    }

    public int getRating3() {
        return rating3;
    }

    public int getRating4() {
        return rating4;
    }

    public int getRating5() {
        return rating5;
    }
}
