/*
 * Plain mutable holder for an auto-renew signing state: a flag, a period in days and an agreement
 * number, each with a getter and a setter. Unset fields read false, 0 and null.
 */
package com.mivivel.business.paymentActivity;

/**
 * 支付宝自动续费签约状态（后台 AgreementSign 接口）：是否已签约、签约周期（天）、签约号。
 */
public class SignInfoItem {
    private boolean exist;
    private int period;
    private String externalAgreementNo;

    public boolean getExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public String getExternalAgreementNo() {
        return externalAgreementNo;
    }

    public void setExternalAgreementNo(String externalAgreementNo) {
        this.externalAgreementNo = externalAgreementNo;
    }
}
