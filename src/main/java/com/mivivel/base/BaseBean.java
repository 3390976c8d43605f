package com.mivivel.base;

import java.io.Serializable;

/** Base of the items parsed from the backend (PurchaseVipItem). */
public class BaseBean implements Serializable {
}
