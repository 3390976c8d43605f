package f.u.i;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Time as text. */
public class z {
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String g() {
        return new SimpleDateFormat(FORMAT, Locale.CHINA).format(new Date());
    }

    /** True when now has reached the expiry (both as g() writes them). */
    public static boolean b(String now, String expiry) {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.CHINA);
        try {
            return !format.parse(now).before(format.parse(expiry));
        } catch (ParseException e) {
            return true;
        }
    }
}
