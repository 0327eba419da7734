/*
 * Builds log tags under a "Tauri" prefix.
 */
package dev.dordato.app;

import android.text.TextUtils;

public final class Logger {
    public static final class Companion {
        public Companion() {
        }

        /**
         * With no tags this returns "Tauri"; with ("a", "b") it returns "Tauri/a/b".
         */
        public static String buildTag(String... tags) {
            if (tags.length == 0) {
                return "Tauri";
            }
            return "Tauri/" + TextUtils.join("/", tags);
        }
    }
}
