/*
 * Serializable result of one review request: a tally of ratings per star level and the list of
 * reviews on the requested page. It has plain getters and setters, plus an empty constructor and
 * one that sets both fields.
 */
package cn.com.miroro.mobile.item.itemDetail.review;

import java.io.Serializable;
import java.util.List;

public class ItemDetailResponseEntity implements Serializable{

    /**
     * A fixed serial version keeps stored instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 7231223816174906281L;
    
    private ItemDetailRatingEntity total;
    private List<ItemDetailReviewEntity> reviews;

    public ItemDetailResponseEntity(){
    }

    /**
     * bindRatings accepts a null total and falls back to a freshly constructed rating entity.
     */
    public ItemDetailRatingEntity getTotal(){
        return total;
    }

    public void setTotal(ItemDetailRatingEntity total){
        this.total = total;
    }

    public List<ItemDetailReviewEntity> getReviews(){
        return reviews;
    }

    public void setReviews(List<ItemDetailReviewEntity> reviews){
        this.reviews = reviews;
    }

    public ItemDetailResponseEntity(ItemDetailRatingEntity total,
            List<ItemDetailReviewEntity> reviews){
        this.total = total;
        this.reviews = reviews;
    }

}
