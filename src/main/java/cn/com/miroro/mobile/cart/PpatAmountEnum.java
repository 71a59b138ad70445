/*
 * Three display modes for PPAT within a supermarket payment amount.
 */
package cn.com.miroro.mobile.cart;

/**
 * Product:超市支付金额中PPAT的显示情况
 * 
 *
 */
public enum PpatAmountEnum {
    with_ppat, without_ppat, only_ppat
}
