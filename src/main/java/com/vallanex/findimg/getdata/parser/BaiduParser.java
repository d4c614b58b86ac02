/*
 * Turns a JSON search response into image URLs: each "objURL" in the "data" array is decoded by
 * getBaiduUrl and kept unless DBReportHelper.isContains reports it. The substitution table filled
 * by the constructor is the only state, and nothing changes it after construction.
 */
package com.vallanex.findimg.getdata.parser;

import com.github.library.db.DBReportHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaiduParser implements BaseParser {

    /**
     * Raw map with Character keys, so a lookup has to pass a char, which autoboxes to a matching
     * key.
     */
    private Map map = new HashMap();

    public BaiduParser() {
        map.put('w', 'a');
        map.put('k', 'b');
        map.put('v', 'c');
        map.put('1', 'd');
        map.put('j', 'e');
        map.put('u', 'f');
        map.put('2', 'g');
        map.put('i', 'h');
        map.put('t', 'i');
        map.put('3', 'j');
        map.put('h', 'k');
        map.put('s', 'l');
        map.put('4', 'm');
        map.put('g', 'n');
        map.put('5', 'o');
        map.put('r', 'p');
        map.put('q', 'q');
        map.put('6', 'r');
        map.put('f', 's');
        map.put('p', 't');
        map.put('7', 'u');
        map.put('e', 'v');
        map.put('o', 'w');
        map.put('8', '1');
        map.put('d', '2');
        map.put('n', '3');
        map.put('9', '4');
        map.put('c', '5');
        map.put('m', '6');
        map.put('0', '7');
        map.put('b', '8');
        map.put('l', '9');
        map.put('a', '0');
        map.put('-','-');
    }

    @Override
    public List<String> getAnalysisData(String htmlData) {
        List<String> result = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(htmlData);
            // If the body is not JSON or has no "data" key, the outer catch runs and the method
            // returns an empty list.
            JSONArray jsonArray = (JSONArray) jsonObject.get("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                // If an entry has no "objURL", it is skipped and the loop goes on to the next
                // index.
                try {
                    String objURL = (String) ((JSONObject) jsonArray.get(i)).get("objURL");
                    objURL = getBaiduUrl(objURL);
                    if (!DBReportHelper.getInstance().isContains(objURL)) {
                        result.add(objURL);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 通过加密字串，解密出原始数据
     *
     * @param objUrl
     * @return
     */
    private String getBaiduUrl(String objUrl) {
        // The multi-character tokens are replaced before the per-character pass. replaceAll takes
        // a regex, so the dollar sign is escaped. The ':', '.' and '/' this step produces are not
        // keys in the table, so the later pass leaves them alone.
        objUrl = objUrl.replaceAll("_z2C\\$q", ":").replaceAll("_z&e3B", ".").replaceAll("AzdH3F", "/");
        char[] chars = objUrl.toCharArray();
        int i = 0;
        for (char c : chars) {
            Object o = map.get(c);
            // Each character found in the table is replaced at the same index. Characters not in
            // the table stay unchanged.
            if (ObjectUtils.isNotEmpty(o)) {
                chars[i] = (char) o;
            }
            i++;
        }
        return String.valueOf(chars);
    }
}
