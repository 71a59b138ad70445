/*
 * Serializable, read-only holder of one review's rating, text and creation time; nothing in the
 * class changes them after construction.
 */
package cn.com.miroro.mobile.item.itemDetail.review;

import java.io.Serializable;

/**
 * One review of an item: its stars, its text, and when it was written (milliseconds since the
 * epoch, as text).
 */
public class ItemDetailReviewEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private float rating;
    private String body;
    /**
     * Kept as text, so a caller must parse it into a number before formatting it as a date.
     */
    private String createdAt;

    public float getRating() {
        return rating;
    }

    public String getBody() {
        return body;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
