package com.mivivel.common;

/** Fixed addresses and broadcast actions. */
public class Constants {
    /** The lottery pages' base address; the backend setting sends it to the stand-in (NetWork.resolve). */
    public static final String LOTTERY_BASE_URL = "https://lottery.example";
    /** WeChat pay result actions: success, failure. */
    public static final String WX_PAY_SUCCESS_ACTION = "com.mivivel.optimization.WX_PAY_SUCCESS";
    public static final String WX_PAY_FAILED_ACTION = "com.mivivel.optimization.WX_PAY_FAILED";
}
