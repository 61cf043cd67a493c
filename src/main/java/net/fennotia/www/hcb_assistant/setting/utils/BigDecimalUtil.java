package net.fennotia.www.hcb_assistant.setting.utils;

import java.math.BigDecimal;

/**
 * Money and weight figures shown with two decimals, rounded half up.
 */
public class BigDecimalUtil {

    public static String FloattoBigDecimal(float value) {
        BigDecimal decimal = new BigDecimal(Float.toString(value));
        return decimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
