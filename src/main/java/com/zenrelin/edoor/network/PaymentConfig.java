/*
 * Holds the payment settings as constants: the Alipay partner and seller account ids and the RSA
 * key strings.
 */
package com.zenrelin.edoor.network;

/**
 * 支付配置文件
 */

public class PaymentConfig {

    /*
     * * 支付宝partner 注：签约支付宝账号或商户号
     */
    // 上线PID
    public static final String PARTNER = "YOUR_PARTNER_ID";

    /*
     * * 支付账号 注：签约支付宝账号或商户号
     */
    // 上线SELLER
    public static final String SELLER = "YOUR_SELLER_ID";

    // 签名
    public static final String RSA_PUBLIC = "";
    public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
}
