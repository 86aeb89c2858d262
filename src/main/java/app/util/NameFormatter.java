package app.util;

/**
 * Formats device names for the feedback mail.
 */
public final class NameFormatter {

    /**
     * Upper-cases the first letter, e.g. "xiaomi" gives "Xiaomi"; an empty name stays empty.
     */
    public static String capitalize(String s) {
        if (s.isEmpty()) {
            return s;
        }
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
