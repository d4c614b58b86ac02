/*
 * Parses a JSON search reply, walks the items array inside its data object, takes each item's
 * picUrl and keeps, in reply order, only those DBReportHelper does not already contain.
 */
package com.vallanex.findimg.getdata.parser;

import com.github.library.db.DBReportHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sogou image search answers {"data":{"items":[{"picUrl":...}, ...]}}, 48 images a page.
 */
public class SouGouParser implements BaseParser {

    @Override
    public List<String> getAnalysisData(String htmlData) {
        List<String> result = new ArrayList<>();
        // Malformed JSON, a missing data or items key, or an item without picUrl is only printed;
        // URLs gathered before the failure are still returned, so a bad reply gives a partial or
        // empty list.
        try {
            JSONArray items = new JSONObject(htmlData).getJSONObject("data").getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                String picUrl = items.getJSONObject(i).getString("picUrl");
                // Only URLs already recorded by DBReportHelper are dropped; a URL repeated within
                // one reply is kept each time.
                if (!DBReportHelper.getInstance().isContains(picUrl)) {
                    result.add(picUrl);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
