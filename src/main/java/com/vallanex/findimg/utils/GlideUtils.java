/*
 * Holds a single static helper method that takes a context and a URL.
 */
package com.vallanex.findimg.utils;

import android.content.Context;

public class GlideUtils {
    public static void with(Context context, String url) {
    }
}
