/*
 * Carries one product's purchase limit. CartManager.resetOrderLimits matches it by productId and
 * copies orderedQty and orderQty onto the cart item. The label and the limit have setters only.
 */
package cn.com.miroro.mobile.cart;

public class PurchaseLimit {

    private String label;
    private String productId;
    private int limit;
    private int orderedQty;
    private int orderQty;

    public void setLabel(String label) {
        this.label = label;
    }
    
    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
    
    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOrderedQty() {
        return orderedQty;
    }

    public void setOrderedQty(int qty) {
        this.orderedQty = qty;
    }
    
    public int getOrderQty() {
        return orderQty;
    }

    public void setOrderQty(int qty) {
        this.orderQty = qty;
    }
}
