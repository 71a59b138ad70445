/*
 * Describes one product's stock change for CartManager.updateStock. Type 3 brings a new
 * priceWithTax and marks the item in stock. Any other type supplies an inventory figure and marks
 * the item out of stock and unchecked. wasPrice has a setter only.
 */
package cn.com.miroro.mobile.cart;

import java.math.BigDecimal;

public class StockUpdate {

    private String productId;
    private BigDecimal wasPrice;
    private BigDecimal priceWithTax;
    private int type;
    private int inventory;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setWasPrice(BigDecimal wasPrice) {
        this.wasPrice = wasPrice;
    }

    public BigDecimal getPriceWithTax() {
        return priceWithTax;
    }

    public void setPriceWithTax(BigDecimal priceWithTax) {
        this.priceWithTax = priceWithTax;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
