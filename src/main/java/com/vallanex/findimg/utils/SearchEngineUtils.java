/*
 * Keeps the search-engine list, as a JSON array of SearchEngine, and the last search text in
 * preferences through SPUtils. It reads the list back with the shared Gson in DataParseTools.
 */
package com.vallanex.findimg.utils;

import com.github.library.tool.DataParseTools;
import com.google.gson.reflect.TypeToken;
import com.vallanex.download.SPUtils;
import com.vallanex.findimg.bean.SearchEngine;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchEngineUtils {

    private static final String SEARCH_ENGINE_DATA = "search_data_engine_list";
    private static final String SEARCH_CONTENT_DATA = "search_data_content";

    /**
     * 保存搜索引引擎数据
     */
    public static void putEngineData(String value) {
        SPUtils.putData(SEARCH_ENGINE_DATA, value);
    }

    /**
     * 获得搜索引擎数据
     */
    public static List<SearchEngine> getEngineData() {
        String data = SPUtils.getData(SEARCH_ENGINE_DATA, "");
        // Blank or missing data returns null rather than an empty list, so callers must check for
        // null.
        if (StringUtils.isBlank(data)) {
            return null;
        }
        Type type = new TypeToken<ArrayList<SearchEngine>>() {
        }.getType();
        return DataParseTools.gson.fromJson(data, type);
    }

    /**
     * Collects the distinct engine types in first-seen order; for example, types [a, b, a] become
     * [a, b]. Like getEngineData, it returns null when nothing is stored.
     */
    public static List<String> getEngineType() {
        String data = SPUtils.getData(SEARCH_ENGINE_DATA, "");
        if (StringUtils.isBlank(data)) {
            return null;
        }
        Type type = new TypeToken<ArrayList<SearchEngine>>() {
        }.getType();
        List<SearchEngine> searchEngines = DataParseTools.gson.fromJson(data, type);
        List<String> list = new ArrayList<>();
        for (SearchEngine searchEngine : searchEngines) {
            if (!list.contains(searchEngine.getType())) {
                list.add(searchEngine.getType());
            }
        }
        return list;
    }
    /**
     * 清空搜索引引擎数据
     */
    public static void clearEngineData() {
        // Writing an empty string makes both getters return null afterward.
        SPUtils.putData(SEARCH_ENGINE_DATA, "");
    }

    /**
     * 保存搜索内容
     */
    public static void putSearchData(String searchValue) {
        SPUtils.putData(SEARCH_CONTENT_DATA, searchValue);
    }

    public static String getSearchData() {
        // Returns "" when no search text has been saved.
        return SPUtils.getData(SEARCH_CONTENT_DATA, "");
    }
}
