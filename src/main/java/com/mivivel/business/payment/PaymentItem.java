/*
 * Immutable holder for one payment type code; NewPaymentAdapter gives code 1 the payment_alipay
 * label and every other code payment_wechat.
 */
package com.mivivel.business.payment;

/**
 * 一种支付方式：1 支付宝，0 微信。
 */
public class PaymentItem {
    private final int paymentType;

    public PaymentItem(int paymentType) {
        this.paymentType = paymentType;
    }

    public int getPaymentType() {
        return paymentType;
    }
}
