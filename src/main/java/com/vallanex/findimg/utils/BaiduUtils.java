/*
 * Sends a custom Baidu mobile statistics event carrying the value under the key "content", with a
 * count of 1; any exception is printed and not passed to the caller, and the three-argument form
 * uses "wu" as the content argument.
 */
package com.vallanex.findimg.utils;

import android.content.Context;

import com.baidu.mobstat.StatService;

import java.util.HashMap;
import java.util.Map;

public class BaiduUtils {
    public static void onEvent(Context mContext, String from, String value, String content) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("content", value);
            StatService.onEvent(mContext, from, content, 1, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void onEvent(Context mContext, String from, String value) {
        onEvent(mContext, from, value, "wu");
    }
}
