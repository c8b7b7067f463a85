package util;

import android.text.TextUtils;

public class EffectUtil {
    /** Equal strings, null-safe. */
    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /** The integer in the text, or the fallback when it is none. */
    public static int parseIntOr(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
