package cn.com.miroro.mobile.pay.alipay;

/**
 * The order entry class.
 */
public class PayOrder {
    /**
     * The order id.
     */
    public String orderId;
    
    /**
     * The order subject, it's a title.
     */
    public String subject;
    
    /**
     * The order body.
     */
    public String body;
    
    /**
     * The order amount.
     */
    public String amount;
    
    public PayOrder(String orderId, String subject, String body, double amount) {
        this.orderId = orderId;
        this.subject = subject;
        this.body = body;
        // Stored as the double's string form, e.g. 12.5 becomes "12.5" and 10 becomes "10.0".
        this.amount = amount + "";
    }

}
