package com.dalterio;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Единый формат отображения чисел валюты — с ПРОБЕЛОМ между тысячами.
 *
 *   10000000 → "10 000 000"
 *   12       → "12"
 */
public final class NumberFormatUtil {
    // DecimalFormat НЕ thread-safe, поэтому один статический инстанс
    // используется только под synchronized.
    private static final DecimalFormat GROUPED_FORMAT;

    static {
        // Locale.ROOT keeps the digits and pattern the same whatever the server locale is.
        DecimalFormatSymbols s = new DecimalFormatSymbols(Locale.ROOT);
        // A plain space replaces the grouping separator, so 10000000 prints as "10 000 000".
        s.setGroupingSeparator(' ');
        // No fraction part: values are whole longs and a negative value keeps its minus sign.
        GROUPED_FORMAT = new DecimalFormat("#,##0", s);
    }

    /**
     * Static helpers only, never instantiated.
     */
    private NumberFormatUtil() {}

    public static String format(long value) {
        synchronized (GROUPED_FORMAT) {
            // Locking on the shared instance lets callers on different threads use it one at a
            // time.
            return GROUPED_FORMAT.format(value);
        }
    }
}
