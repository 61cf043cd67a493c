package net.fennotia.www.hcb_assistant.setting.utils;

import java.math.BigDecimal;

/** Number formatting. */
public class DecimalUtils {
    /** The value with two decimals, rounded half up (1.005 gives "1.01"). */
    public static String getTwoDecimal(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
