package com.mivivel.data.items;

/** The app config the backend sends (see f.u.e.a for what each field switches). */
public class ConfigItem {
    public boolean hideDub;
    public boolean noVip;
    public boolean lottery;
    public boolean stamps;
    public boolean effectsVip;
    public boolean discount;
    public String discountUrl;
    public String paymentType;
    public boolean purchaseFailDialog;
    public boolean freeExperience;
    /** 0 VIP, 1 free, 2 free VIP and ads (f.u.e.a.Mode). */
    public int mode;
}
