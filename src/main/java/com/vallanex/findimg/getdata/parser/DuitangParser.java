/*
 * Reads a JSON response shaped as data.object_list[].photo.path and returns each path that
 * DBReportHelper.isContains does not report.
 */
package com.vallanex.findimg.getdata.parser;

import com.github.library.db.DBReportHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DuitangParser implements BaseParser {

    @Override
    public List<String> getAnalysisData(String htmlData) {
        List<String> result = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(htmlData);
            // If "data" or "object_list" is missing, the outer catch runs and the method returns
            // an empty list.
            JSONObject object = (JSONObject) jsonObject.get("data");
            JSONArray objArr = (JSONArray) object.get("object_list");
            for (int i = 0; i < objArr.length(); i++) {
                // An item without "photo" or "path" is skipped. A failed cast throws
                // ClassCastException, which is not a JSONException, so it leaves the method.
                try {
                    JSONObject photo = (JSONObject) ((JSONObject) objArr.get(i)).get("photo");
                    String path = (String) photo.get("path");
                    if (!DBReportHelper.getInstance().isContains(path)) {
                        result.add(path);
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
}
