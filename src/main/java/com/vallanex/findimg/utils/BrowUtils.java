/*
 * Rejects URLs ending in .css, .js or .ts, ignoring case, and accepts any other URL; a null URL
 * throws inside the try and also yields false.
 */
package com.vallanex.findimg.utils;

public class BrowUtils {
    public static boolean isCheckUrl(String url) {
        try {
            String u = url.toLowerCase();
            if (u.endsWith(".css")) {
                return false;
            }
            if(u.endsWith(".js")) {
                return false;
            }
            return !u.endsWith(".ts");
        } catch (Exception e) {
            return false;
        }
    }
}
