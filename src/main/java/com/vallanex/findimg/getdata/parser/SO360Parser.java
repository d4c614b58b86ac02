/*
 * Parses a JSON search reply, takes the img URL of each entry in its list array and keeps, in
 * reply order, only those DBReportHelper does not already contain.
 */
package com.vallanex.findimg.getdata.parser;

import com.github.library.db.DBReportHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 360 image search answers {"list":[{"img":...}, ...]}, 60 images a page.
 */
public class SO360Parser implements BaseParser {

    @Override
    public List<String> getAnalysisData(String htmlData) {
        List<String> result = new ArrayList<>();
        // Malformed JSON, a missing list or an entry without img is only printed; URLs gathered
        // before the failure are still returned, so a bad reply gives a partial or empty list.
        try {
            JSONArray list = new JSONObject(htmlData).getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                String img = list.getJSONObject(i).getString("img");
                // Only URLs already recorded by DBReportHelper are dropped; a URL repeated within
                // one reply is kept each time.
                if (!DBReportHelper.getInstance().isContains(img)) {
                    result.add(img);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
