package util;

import android.text.TextUtils;

import com.ijoysoft.equalizer.entity.Effect;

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

    /** The same effect (same id), null-safe. */
    public static boolean isSameEffect(Effect a, Effect b) {
        return a != null && b != null && a.getId() == b.getId();
    }
}
