package f.u.b;

import java.io.Serializable;

/** Base of the items parsed from the backend (PurchaseVipItem). */
public class d_2 implements Serializable {
}
