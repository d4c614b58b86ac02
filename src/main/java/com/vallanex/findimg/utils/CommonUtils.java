/*
 * Gathers small static helpers: URI-component encoding, and the channel and user id read from
 * SPUtils and StorageUtil.
 */
package com.vallanex.findimg.utils;

import android.content.Context;

import com.github.library.tool.StorageUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CommonUtils {

    /**
     * Encodes like JavaScript's encodeURIComponent: a space becomes "%20", and ! ' ( ) ~ stay.
     */
    public static String encodeURIComponent(String s) {
        try {
            // URLEncoder does form encoding, so "+" is turned into %20 and the five characters it
            // escapes are put back; e.g. "a b!" becomes "a+b%21", then "a%20b!".
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("%21", "!")
                    .replace("%27", "'").replace("%28", "(").replace("%29", ")").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    public static String getChannel() {
        return SPUtils.getChannel();
    }

    public static String getUserId(Context context) {
        return StorageUtil.readUserId(context);
    }
}
