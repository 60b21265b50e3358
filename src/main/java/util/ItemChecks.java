/*
 * Marks a category title as PIN-protected when its lowercased text contains any listed word
 * anywhere, so "Adult Movies" matches. A null title counts as empty and is never protected.
 */
package util;

import java.util.Locale;

/**
 * Rules about catalogue items.
 */
public final class ItemChecks {

    private static final String[] PROTECTED = {"adult", "xxx", "18+"};

    private ItemChecks() {
    }

    /** A category whose title names adult content needs the PIN. */
    public static boolean isProtected(String title) {
        String lower = title == null ? "" : title.toLowerCase(Locale.ROOT);
        for (String word : PROTECTED) {
            if (lower.contains(word)) {
                return true;
            }
        }
        return false;
    }
}
